/*
 * Four parallel constant arrays of eight entries each, read by the same index, give a starting x,
 * y, z and start_ugol value; every start_ugol entry is zero.
 */
package ua.org.allevio.v1510.maze3d;

public class Base01Rooms {

	
// ***** всякие данные для позиционирования кадра *****

public final static float start_x[] = {29.5f, 12.5f, 12.0f, 28.6f, 15.6f, 21.8f, 16.75f, 8.0f};
public final static float start_y[] = {6.5f, 3.5f, 5.5f, 6.4f, 5.9f, 6.5f, 6.5f, 8.0f};
public final static float start_z[] = {2.5f, 1.5f, 0.0f, 1.5f, 4.0f, 2.5f, 2.6f, 0.0f};
public final static float start_ugol[] = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

}
