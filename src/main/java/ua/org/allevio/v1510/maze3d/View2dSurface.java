/*
 * Draws the 2D overlay for the game: a loading screen with a progress bar, the main menu, a rate
 * dialog and the level selection grid, and during a level the controls, collected keys, pop-up
 * panels and ammo count, with a full-screen banner over all of them. Each rectangle is laid out on
 * an 800x480 design grid and scaled to GLSurfaceView.win_width and win_height by multiplying first
 * and dividing second, so integer rounding happens once per coordinate. The parts that appear
 * depend on static flags in Run and GLSurfaceView, read again on each onDraw. The in-game control
 * rectangles are fields set only while the level selection screen is drawn and reused once a level
 * runs, so that screen must be drawn at least once before those controls get real bounds.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A View that, on each onDraw, sizes the shared Drawables held in Run and draws them onto the
 * canvas. The constructor makes it focusable.
 */
public class View2dSurface extends View{
	private Context context;
	
	/**
	 * Pause button rectangle in screen pixels. It is set on the level selection screen and read
	 * when a level's controls are drawn.
	 */
	private int x1_pause;
	private int y1_pause;
	private int x2_pause;
	private int y2_pause;
	
	/**
	 * Save button rectangle. It is filled and read the same way as the pause rectangle.
	 */
	private int x1_save;
	private int y1_save;
	private int x2_save;
	private int y2_save;	
	
	/**
	 * Slot for the first collected key in the top row. Slots 2 to 4 follow, each shifted right by
	 * the key width plus the gap.
	 */
	private int x1_key1;
	private int y1_key1;
	private int x2_key1;
	private int y2_key1;
	
	private int x1_key2;
	private int y1_key2;
	private int x2_key2;
	private int y2_key2;
	
	private int x1_key3;
	private int y1_key3;
	private int x2_key3;
	private int y2_key3;
	
	private int x1_key4;
	private int y1_key4;
	private int x2_key4;
	private int y2_key4;
	
	/**
	 * Left arrow control, pinned to the bottom-left corner.
	 */
	private int x1_str_left;
	private int y1_str_left;
	private int x2_str_left;
	private int y2_str_left;
	
	/**
	 * Right arrow control, pinned to the bottom-right corner. It is shorter than the left arrow.
	 */
	private int x1_str_right;
	private int y1_str_right;
	private int x2_str_right;
	private int y2_str_right;
	
	/**
	 * Keeps the context and makes the view focusable. No layout is computed here, because the
	 * sizes are read from GLSurfaceView at draw time.
	 */
	public View2dSurface(Context context) {
		super(context);
		setFocusable(true);
		this.context = context;
	}

    /**
     * Draws the blocks in a fixed order, and later blocks paint over earlier ones, so the pop-up
     * panels and the banner cover the controls drawn before them.
     */
    @Override
    public void onDraw(Canvas c) {
    	// The flag is cleared before Run.openAdmob is called, so the next redraw does not make the
    	// call again.
    	if (Run.need_show_admob_a){
    		Run.need_show_admob_a=false;
    		Run.openAdmob();
    	}
    	
    	if (true){
	    	// The loading screen is drawn whenever loading is on, whatever the level. It is a
	    	// full-window backdrop, then the loading label at 300..500, then the bar frame at
	    	// 200..600 by 250..289 on the design grid.
	    	if (Run.draw_enabled_loading){
	    		Run.mPelenaBrown.setBounds(0,0,GLSurfaceView.win_width,GLSurfaceView.win_height);
	    		Run.mPelenaBrown.draw(c);
	    		
	    		Run.mPelenaBrown.setBounds(0,0,GLSurfaceView.win_width,GLSurfaceView.win_height);
	    		Run.mPelenaBrown.draw(c);
				int x1= (GLSurfaceView.win_width*300)/800;
				int x2= (GLSurfaceView.win_width*500)/800;
				int y1= (GLSurfaceView.win_height*200)/480;
				int y2= (GLSurfaceView.win_height*241)/480;
				Run.mLoading.setBounds(x1,y1,x2,y2);
				Run.mLoading.draw(c);
				x1= (GLSurfaceView.win_width*200)/800;
				x2= (GLSurfaceView.win_width*600)/800;
				y1= (GLSurfaceView.win_height*250)/480;
				y2= (GLSurfaceView.win_height*289)/480;
				Run.mIndicator.setBounds(x1,y1,x2,y2);
				Run.mIndicator.draw(c);
				
				// The left cap of the bar spans 211..223 on the grid and is always drawn, so a
				// sliver shows even at 0%.
				x1= ((GLSurfaceView.win_width*211)/800);
				x2= ((GLSurfaceView.win_width*223)/800);
				// right edge of the filled part of the progress bar
				// The fill edge is computed on the 800 grid before scaling. 0% gives 211, and 100%
				// gives 211+378=589, the right end of the right cap. 50% gives 400, which becomes
				// 800 on a 1600-wide screen.
				int x_ind2=((Run.ind_percent*378)/100+211)*GLSurfaceView.win_width/800;
				
				
				// The right cap spans 577..589. Its right end meets the 100% fill edge.
				int x11= ((GLSurfaceView.win_width*577)/800);
				int x12= ((GLSurfaceView.win_width*589)/800);
				y1= (GLSurfaceView.win_height*260)/480;
				y2= (GLSurfaceView.win_height*279)/480;
				
			
				Run.mIndicator_seg1.setBounds(x1,y1,x2,y2);
				Run.mIndicator_seg1.draw(c);
				
				// The fill is drawn in pieces. While the edge is at or below 223, only the left
				// cap shows. While it stays within 577, the middle segment is stretched from 223
				// to the edge. Past 577, the middle is clamped to 577 and the fixed right cap is
				// added. On 800 wide, 97% gives 366+211=577, so only the middle shows. 100% gives
				// 589, which adds the cap.
				if (x_ind2>x2){
					if (x_ind2<=x11){
						Run.mIndicator_seg2.setBounds(x2,y1,x_ind2,y2);
						Run.mIndicator_seg2.draw(c);
					}
					
					if (x_ind2>x11){
						Run.mIndicator_seg2.setBounds(x2,y1,x11,y2);
						Run.mIndicator_seg2.draw(c);
						
						Run.mIndicator_seg3.setBounds(x11,y1,x12,y2);						
						Run.mIndicator_seg3.draw(c);
					}
					
				}			
	    	}
	    	
	    	
	    	//MAIN MENU
	    	
	    	
	    	if ((GLSurfaceView.num_level==0)&&(!GLSurfaceView.select_levels)&&(!Run.draw_enabled_loading)){
				// The main menu shows only outside a level, outside level selection and while not
				// loading. Each button is an origin plus a size on the grid, so a square on the
				// grid stays square only on 5:3 screens. Play is 128 square at 340,342, which on
				// 1600x960 becomes 680,684 to 936,940.
				int x1= (GLSurfaceView.win_width*340)/800;
				int y1= (GLSurfaceView.win_height*342)/480;
				int dx= (GLSurfaceView.win_width*128)/800;
				int dy= (GLSurfaceView.win_height*128)/480;
				Run.mMainMenuKeyPlay.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mMainMenuKeyPlay.draw(c);
				
				x1= (GLSurfaceView.win_width*710)/800;
				y1= (GLSurfaceView.win_height*10)/480;
				dx= (GLSurfaceView.win_width*80)/800;
				dy= (GLSurfaceView.win_height*80)/480;
				Run.mMainMenuKeyExit.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mMainMenuKeyExit.draw(c);
				
				x1= (GLSurfaceView.win_width*211)/800;
				y1= (GLSurfaceView.win_height*372)/480;
				dx= (GLSurfaceView.win_width*100)/800;
				dy= (GLSurfaceView.win_height*100)/480;
				Run.mMainMenuKeySettings.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mMainMenuKeySettings.draw(c);
				
				x1= (GLSurfaceView.win_width*497)/800;
				dx= (GLSurfaceView.win_width*100)/800;
				dy= (GLSurfaceView.win_height*100)/480;
				Run.mMainMenuKeyRate.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mMainMenuKeyRate.draw(c);
				
				x1= (GLSurfaceView.win_width*5)/800;
				y1= (GLSurfaceView.win_height*10)/480;
				dx= (GLSurfaceView.win_width*250)/800;
				dy= (GLSurfaceView.win_height*59)/480;
				Run.mMainMenuName.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mMainMenuName.draw(c);
				
				
				// The sound and music buttons share one size and one row, and are drawn here as
				// they are. The two blocks below cover them with mOffMusic_Sound when their mask
				// is off.
				x1= (GLSurfaceView.win_width*100)/800;
				y1= (GLSurfaceView.win_height*392)/480;
				dx= (GLSurfaceView.win_width*80)/800;
				dy= (GLSurfaceView.win_height*80)/480;
				Run.mSettingsMenuKeySound.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mSettingsMenuKeySound.draw(c);
				
				x1= (GLSurfaceView.win_width*620)/800;
				Run.mSettingsMenuKeyMusic.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mSettingsMenuKeyMusic.draw(c);
	    	}
	    	
	    	// With the music mask off, the overlay goes on the music button at 620,392, so its
	    	// rectangle must match the one used for that button above.
	    	if ((GLSurfaceView.num_level==0)&&(!GLSurfaceView.select_levels)&&(!Run.draw_enabled_loading)&&(!Run.mask_enable_melody)){
				int x1= (GLSurfaceView.win_width*620)/800;
				int y1= (GLSurfaceView.win_height*392)/480;
				int dx= (GLSurfaceView.win_width*80)/800;
				int dy= (GLSurfaceView.win_height*80)/480;
				Run.mOffMusic_Sound.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mOffMusic_Sound.draw(c);
	    	}
	    	// With the sound mask off, the same overlay goes on the sound button at 100,392.
	    	if ((GLSurfaceView.num_level==0)&&(!GLSurfaceView.select_levels)&&(!Run.draw_enabled_loading)&&(!Run.mask_enable_sound)){
				int x1= (GLSurfaceView.win_width*100)/800;
				int y1= (GLSurfaceView.win_height*392)/480;
				int dx= (GLSurfaceView.win_width*80)/800;
				int dy= (GLSurfaceView.win_height*80)/480;
				Run.mOffMusic_Sound.setBounds(x1,y1,x1+dx,y1+dy);
				Run.mOffMusic_Sound.draw(c);
	    	}
	    	
	    	//Rate window
	    	if ((GLSurfaceView.num_level==0)&&(GLSurfaceView.select_levels)&&(GLSurfaceView.rate_win)){
	    		Run.mPelenaBrown.setBounds(0,0,GLSurfaceView.win_width,GLSurfaceView.win_height);
	    		Run.mPelenaBrown.draw(c);
	    		
	    		// The four text lines sit at fixed grid rows 34, 76, 123 and 214, and the star
	    		// strip sits between them at row 162.
	    		int x1= (GLSurfaceView.win_width*238)/800;
	    		int y1= (GLSurfaceView.win_height*34)/480;
	    		int dx= (GLSurfaceView.win_width*330)/800;
	    		int dy= (GLSurfaceView.win_height*39)/480;
	    		Run.mRate_1txt.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mRate_1txt.draw(c);
	    		
	    		x1= (GLSurfaceView.win_width*210)/800;
	    		y1= (GLSurfaceView.win_height*76)/480;
	    		dx= (GLSurfaceView.win_width*400)/800;
	    		dy= (GLSurfaceView.win_height*39)/480;
	    		Run.mRate_2txt.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mRate_2txt.draw(c);
	    		
	    		x1= (GLSurfaceView.win_width*334)/800;
	    		y1= (GLSurfaceView.win_height*123)/480;
	    		dx= (GLSurfaceView.win_width*147)/800;
	    		dy= (GLSurfaceView.win_height*31)/480;
	    		Run.mRate_3txt.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mRate_3txt.draw(c);
	    		
	    		x1= (GLSurfaceView.win_width*238)/800;
	    		y1= (GLSurfaceView.win_height*214)/480;
	    		dx= (GLSurfaceView.win_width*329)/800;
	    		dy= (GLSurfaceView.win_height*39)/480;
	    		Run.mRate_4txt.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mRate_4txt.draw(c);
	    		
	    		
	    		
	    		// The later and rate buttons have the same 220x91 size on one row. Rate is on the
	    		// left from 126 to 346, and later is on the right from 459 to 679.
	    		x1= (GLSurfaceView.win_width*459)/800;
	    		y1= (GLSurfaceView.win_height*321)/480;
	    		dx= (GLSurfaceView.win_width*220)/800;
	    		dy= (GLSurfaceView.win_height*91)/480;
	    		Run.mRate_later.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mRate_later.draw(c);
	    		
	    		x1= (GLSurfaceView.win_width*126)/800;
	    		y1= (GLSurfaceView.win_height*321)/480;
	    		dx= (GLSurfaceView.win_width*220)/800;
	    		dy= (GLSurfaceView.win_height*91)/480;
	    		Run.mRate_rate.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mRate_rate.draw(c);
	    		
	    		
	    		x1= (GLSurfaceView.win_width*268)/800;
	    		y1= (GLSurfaceView.win_height*162)/480;
	    		dx= (GLSurfaceView.win_width*260)/800;
	    		dy= (GLSurfaceView.win_height*45)/480;
	    		Run.mRate_stars.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mRate_stars.draw(c);
	    		
	    	}
	    	
	    	//Select Levels
	    	if ((GLSurfaceView.num_level==0)&&(GLSurfaceView.select_levels)&&(!GLSurfaceView.rate_win)){
		    	// The game control rectangles are computed here rather than in the level branch,
		    	// which reuses them. Pause spans 4..71 by 2..73 on the grid.
		    	x1_pause=(GLSurfaceView.win_width*4)/800;
				y1_pause=(GLSurfaceView.win_height*2)/480;
				x2_pause=x1_pause+(GLSurfaceView.win_width*67)/800;
				y2_pause=y1_pause+(GLSurfaceView.win_height*71)/480;
				
				// Save spans 706..795 by 2..73 on the grid, near the top-right corner.
				x1_save=(GLSurfaceView.win_width*706)/800;
				y1_save=(GLSurfaceView.win_height*2)/480;
				x2_save=x1_save+(GLSurfaceView.win_width*89)/800;
				y2_save=y1_save+(GLSurfaceView.win_height*71)/480;
	    		
				// The left arrow reaches from pixel 1 to l_str across and from l_str above the
				// bottom to one pixel above it. Its size comes from GLSurfaceView.l_str rather
				// than from the grid.
				x1_str_left=1;
				y1_str_left=GLSurfaceView.win_height-GLSurfaceView.l_str;
				x2_str_left=GLSurfaceView.l_str;
				y2_str_left=GLSurfaceView.win_height - 1;
				
				// The right arrow keeps the l_str width but only 99/128 of its height. With l_str
				// 128, h_str is 99, so on a 480-high window it spans y 381..479.
				int h_str=(GLSurfaceView.l_str*99)/128;
				x1_str_right=GLSurfaceView.win_width - GLSurfaceView.l_str;
				y1_str_right=GLSurfaceView.win_height - h_str;
				x2_str_right=GLSurfaceView.win_width - 1;
				y2_str_right=GLSurfaceView.win_height - 1;
				
				
				// The key slots start at 80 on the grid, with a gap of 5 and a width of 60. Height
				// is taken from the scaled width at 36/60, so the icons keep their shape whatever
				// the window height. The top is a fixed 5 pixels, not scaled. On 800 wide the
				// slots are 80..140, 145..205, 210..270 and 275..335, with y 5..39.
				int begin=(GLSurfaceView.win_width*80)/800;
				int zazor=(GLSurfaceView.win_width*5)/800;
				int width_key=(GLSurfaceView.win_width*60)/800;
				int height_key=(width_key*36)/60;
				
				x1_key1=begin;
				y1_key1=5;
				x2_key1=x1_key1+width_key;
				y2_key1=height_key+3;
				
				x1_key2=x2_key1 + zazor;
				y1_key2=5;
				x2_key2=x1_key2 + width_key;
				y2_key2=height_key +3;
				
				x1_key3=x2_key2 + zazor;
				y1_key3=5;
				x2_key3=x1_key3 + width_key;
				y2_key3=height_key + 3;
				
				x1_key4=x2_key3 + zazor;
				y1_key4=5;
				x2_key4=x1_key4 + width_key;
				y2_key4=height_key +3;
				
				
	    		Run.mPelenaBrown.setBounds(0,0,GLSurfaceView.win_width,GLSurfaceView.win_height);
	    		Run.mPelenaBrown.draw(c);
	    		
	    		// The title and the back button are placed by grid origin and size like the menu
	    		// buttons. Back sits at the bottom-right from 708,405.
	    		int x1= (GLSurfaceView.win_width*236)/800;
	    		int y1= (GLSurfaceView.win_height*6)/480;
	    		int dx= (GLSurfaceView.win_width*309)/800;
	    		int dy= (GLSurfaceView.win_height*54)/480;
	    		Run.mSelectLevels.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mSelectLevels.draw(c);
	    		
	    		x1= (GLSurfaceView.win_width*708)/800;
	    		y1= (GLSurfaceView.win_height*405)/480;
	    		dx= (GLSurfaceView.win_width*82)/800;
	    		dy= (GLSurfaceView.win_height*65)/480;
	    		Run.mSelectLevelBack.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mSelectLevelBack.draw(c);
	    		
	    		
	    		// The level buttons form a grid. Levels 1 to 4 are on the first row from x 35 with
	    		// gaps of 30 (35, 225, 415, 605 on 800 wide). Levels 5 to 7 are one button height
	    		// plus the gap lower, from x 130. Level 1 is always drawn enabled. Level n shows
	    		// its disabled image unless open_levels is at least n.
	    		x1= (GLSurfaceView.win_width*35)/800;
	    		y1= (GLSurfaceView.win_height*70)/480;
	    		dx= (GLSurfaceView.win_width*160)/800;
	    		dy= (GLSurfaceView.win_height*115)/480;
	    		int zazor_x=(GLSurfaceView.win_width*30)/800;
	    		int zazor_y=(GLSurfaceView.win_height*30)/480;
	    		Run.mSelectLevelKey1.setBounds(x1,y1,x1+dx,y1+dy);
	    		Run.mSelectLevelKey1.draw(c);
	    		x1=x1+dx+zazor_x;
	    		if (2<=Run.open_levels){
	    			Run.mSelectLevelKey2.setBounds(x1,y1,x1+dx,y1+dy);
		    		Run.mSelectLevelKey2.draw(c);
	    		}else{
	    			Run.mSelectLevelKey2Disable.setBounds(x1,y1,x1+dx,y1+dy);
	    			Run.mSelectLevelKey2Disable.draw(c);
	    		}
	    		x1=x1+dx+zazor_x;
	    		if (3<=Run.open_levels){
	    			Run.mSelectLevelKey3.setBounds(x1,y1,x1+dx,y1+dy);
		    		Run.mSelectLevelKey3.draw(c);
	    		}else{
	    			Run.mSelectLevelKey3Disable.setBounds(x1,y1,x1+dx,y1+dy);
	    			Run.mSelectLevelKey3Disable.draw(c);
	    		}
	    		x1=x1+dx+zazor_x;
	    		if (4<=Run.open_levels){
	    			Run.mSelectLevelKey4.setBounds(x1,y1,x1+dx,y1+dy);
		    		Run.mSelectLevelKey4.draw(c);
	    		}else{
	    			Run.mSelectLevelKey4Disable.setBounds(x1,y1,x1+dx,y1+dy);
	    			Run.mSelectLevelKey4Disable.draw(c);
	    		}
	    		y1=y1+dy+zazor_y;
	    		x1=(GLSurfaceView.win_width*130)/800;
	    		if (5<=Run.open_levels){
	    			Run.mSelectLevelKey5.setBounds(x1,y1,x1+dx,y1+dy);
		    		Run.mSelectLevelKey5.draw(c);
	    		}else{
	    			Run.mSelectLevelKey5Disable.setBounds(x1,y1,x1+dx,y1+dy);
	    			Run.mSelectLevelKey5Disable.draw(c);
	    		}
	    		x1=x1+dx+zazor_x;
	    		if (6<=Run.open_levels){
	    			Run.mSelectLevelKey6.setBounds(x1,y1,x1+dx,y1+dy);
		    		Run.mSelectLevelKey6.draw(c);
	    		}else{
	    			Run.mSelectLevelKey6Disable.setBounds(x1,y1,x1+dx,y1+dy);
	    			Run.mSelectLevelKey6Disable.draw(c);
	    		}
	    		x1=x1+dx+zazor_x;
	    		if (7<=Run.open_levels){
	    			Run.mSelectLevelKey7.setBounds(x1,y1,x1+dx,y1+dy);
		    		Run.mSelectLevelKey7.draw(c);
	    		}else{
	    			Run.mSelectLevelKey7Disable.setBounds(x1,y1,x1+dx,y1+dy);
	    			Run.mSelectLevelKey7Disable.draw(c);
	    		}
				
	    	}
	    	
	    	
	    	// Everything below is drawn only while a level runs. The red backdrop comes first, so
	    	// the controls and panels paint over it.
	    	if (GLSurfaceView.num_level>0){
		  		if (Run.draw_enabled_pelena_red){
		  			Run.mPelenaRed.setBounds(0,0,GLSurfaceView.win_width,GLSurfaceView.win_height);
		  			Run.mPelenaRed.draw(c);
		  		}
		  		
		    	// The loading screen over a level uses the same layout and fill rule as the one
		    	// drawn before the menu.
		    	if (Run.draw_enabled_loading){
		    		Run.mPelenaBrown.setBounds(0,0,GLSurfaceView.win_width,GLSurfaceView.win_height);
		    		Run.mPelenaBrown.draw(c);
		    		
		    		Run.mPelenaBrown.setBounds(0,0,GLSurfaceView.win_width,GLSurfaceView.win_height);
		    		Run.mPelenaBrown.draw(c);
					int x1= (GLSurfaceView.win_width*300)/800;
					int x2= (GLSurfaceView.win_width*500)/800;
					int y1= (GLSurfaceView.win_height*200)/480;
					int y2= (GLSurfaceView.win_height*241)/480;
					Run.mLoading.setBounds(x1,y1,x2,y2);
					Run.mLoading.draw(c);
					x1= (GLSurfaceView.win_width*200)/800;
					x2= (GLSurfaceView.win_width*600)/800;
					y1= (GLSurfaceView.win_height*250)/480;
					y2= (GLSurfaceView.win_height*289)/480;
					Run.mIndicator.setBounds(x1,y1,x2,y2);
					Run.mIndicator.draw(c);
					
					x1= ((GLSurfaceView.win_width*211)/800);
					x2= ((GLSurfaceView.win_width*223)/800);
					// right edge of the filled part of the progress bar
					int x_ind2=((Run.ind_percent*378)/100+211)*GLSurfaceView.win_width/800;
					
					
					
					int x11= ((GLSurfaceView.win_width*577)/800);
					int x12= ((GLSurfaceView.win_width*589)/800);
					y1= (GLSurfaceView.win_height*260)/480;
					y2= (GLSurfaceView.win_height*279)/480;
					
				
					Run.mIndicator_seg1.setBounds(x1,y1,x2,y2);
					Run.mIndicator_seg1.draw(c);
					
					if (x_ind2>x2){
						if (x_ind2<=x11){
							Run.mIndicator_seg2.setBounds(x2,y1,x_ind2,y2);
							Run.mIndicator_seg2.draw(c);
						}
						
						if (x_ind2>x11){
							Run.mIndicator_seg2.setBounds(x2,y1,x11,y2);
							Run.mIndicator_seg2.draw(c);
							
							Run.mIndicator_seg3.setBounds(x11,y1,x12,y2);						
							Run.mIndicator_seg3.draw(c);
						}
						
					}
		    	}
		  		
		  		// The controls are hidden while loading. Their rectangles come from the fields set
		  		// on the level selection screen, so their size follows the window as it was at
		  		// that moment.
		  		if ((Run.draw_enabled_game_control)&&(!Run.draw_enabled_loading)){
		  			//pause
		    		Run.mControlPause.setBounds(x1_pause,y1_pause,x2_pause,y2_pause);
		    		Run.mControlPause.draw(c);
		    		
		    		//save
		    		Run.mKeySave.setBounds(x1_save,y1_save,x2_save,y2_save);
		    		Run.mKeySave.draw(c);
		    		
		    		Run.mControlStrLeft.setBounds(x1_str_left,y1_str_left,x2_str_left,y2_str_left);
		    		Run.mControlStrLeft.draw(c);
		    		
		    		Run.mControlRight.setBounds(x1_str_right,y1_str_right,x2_str_right,y2_str_right);
		    		Run.mControlRight.draw(c);
		    		
		    		
		    		
		    		// Each collected key is drawn in its own slot. draw_enabled_key is read at
		    		// indices 1 to 4, one per colour. Slots stay where they are even when earlier
		    		// keys are missing.
		    		if (Run.draw_enabled_key[1]){
		    			Run.mKeyYellow.setBounds(x1_key1, y1_key1, x2_key1, y2_key1);
		    			Run.mKeyYellow.draw(c);
		    		}
		    		if (Run.draw_enabled_key[2]){
		    			Run.mKeyGreen.setBounds(x1_key2, y1_key2, x2_key2, y2_key2);
		    			Run.mKeyGreen.draw(c);
		    		}
		    		if (Run.draw_enabled_key[3]){
		    			Run.mKeyBrown.setBounds(x1_key3, y1_key3, x2_key3, y2_key3);
		    			Run.mKeyBrown.draw(c);
		    		}
		    		if (Run.draw_enabled_key[4]){
		    			Run.mKeyBlue.setBounds(x1_key4, y1_key4, x2_key4, y2_key4);
		    			Run.mKeyBlue.draw(c);
		    		}
		    		
		    		int dx=(GLSurfaceView.win_height*80)/480;
		    		int dy=(GLSurfaceView.win_height*80)/480;
		  			
		  		}
		  		
		  		
		  		// The pause panel is centred and grows with Run.vsplyvanie, taken as a percentage
		  		// of the window. At 50 on 800x480 it spans 200..600 by 120..360. Its text and
		  		// buttons appear only once the value equals exactly 99.
		  		if (Run.draw_enabled_pause){
		  			
		  			int ww=(Run.vsplyvanie*GLSurfaceView.win_width)/100;
					int hh=(Run.vsplyvanie*GLSurfaceView.win_height)/100;
					int x_left = (GLSurfaceView.win_width-ww)/2;
					int x_right= x_left + ww;
					int y_top =(GLSurfaceView.win_height-hh)/2;
					int y_bot = y_top + hh;
					Run.mPelenaBrown.setBounds(x_left,y_top,x_right,y_bot);			
		    		Run.mPelenaBrown.draw(c);
		    		
		    		if (Run.vsplyvanie==99){
		    		
			    		int x1= (GLSurfaceView.win_width*286)/800;
			    		int y1= (GLSurfaceView.win_height*155)/480;
			    		int dx= (GLSurfaceView.win_width*238)/800;
			    		int dy= (GLSurfaceView.win_height*67)/480;
			    		Run.mPause.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mPause.draw(c);
			    		
			    		// The menu and restart buttons are squares whose side is the scaled row
			    		// height 340..440, so they stay square in pixels. The gap zazor is centred
			    		// on x 400. On 800x480 the side is 100, menu spans 280..380 and restart
			    		// spans 420..520.
			    		y_top=(GLSurfaceView.win_height*340)/480;
			    		y_bot=(GLSurfaceView.win_height*440)/480;
			    		hh=y_bot - y_top;
			    		int zazor=(GLSurfaceView.win_width*40)/800;
			    		x_left=((GLSurfaceView.win_width*400)/800) - zazor/2 - hh;
			    		x_right=x_left+hh;
			    		Run.mRoundKeyMenu.setBounds(x_left,y_top,x_right,y_bot);
			    		Run.mRoundKeyMenu.draw(c);
			    		
			    		
			    		x_left=x_right+zazor;
			    		x_right=x_left+hh;
			    		Run.mRoundKeyRestart.setBounds(x_left,y_top,x_right,y_bot);
			    		Run.mRoundKeyRestart.draw(c);
		    		}
		    		
		  		}
		  		
		  		
		  		
		  		// The save panel grows the same way as the pause panel. At 99 it shows the saved
		  		// text and one OK button centred near x 400.
		  		if (Run.draw_enabled_save){
		  			
		  			int ww=(Run.vsplyvanie*GLSurfaceView.win_width)/100;
					int hh=(Run.vsplyvanie*GLSurfaceView.win_height)/100;
					int x_left = (GLSurfaceView.win_width-ww)/2;
					int x_right= x_left + ww;
					int y_top =(GLSurfaceView.win_height-hh)/2;
					int y_bot = y_top + hh;
					Run.mPelenaBrown.setBounds(x_left,y_top,x_right,y_bot);			
		    		Run.mPelenaBrown.draw(c);
		    		
		    		if (Run.vsplyvanie==99){
			    		
			    		int x1= (GLSurfaceView.win_width*215)/800;
			    		int y1= (GLSurfaceView.win_height*155)/480;
			    		int dx= (GLSurfaceView.win_width*370)/800;
			    		int dy= (GLSurfaceView.win_height*47)/480;
			    		Run.mLevelSavadTxt.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelSavadTxt.draw(c);
			    		
			    		x1= (GLSurfaceView.win_width*337)/800;
			    		y1= (GLSurfaceView.win_height*300)/480;
			    		dx= (GLSurfaceView.win_width*125)/800;
			    		dy= (GLSurfaceView.win_height*100)/480;
			    		Run.mKeyOk.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mKeyOk.draw(c);
		    		}
		    		
		    		
		  		}
		  		
		  		
		  		
		  		// The level failed panel uses mLevelCompleteA as its heading, then the failure
		  		// text, then the same two-button row as the pause panel.
		  		if (Run.draw_enabled_level_failed){
		  			
		  			int ww=(Run.vsplyvanie*GLSurfaceView.win_width)/100;
					int hh=(Run.vsplyvanie*GLSurfaceView.win_height)/100;
					int x_left = (GLSurfaceView.win_width-ww)/2;
					int x_right= x_left + ww;
					int y_top =(GLSurfaceView.win_height-hh)/2;
					int y_bot = y_top + hh;
					Run.mPelenaBrown.setBounds(x_left,y_top,x_right,y_bot);			
		    		Run.mPelenaBrown.draw(c);
		    		
		    		if (Run.vsplyvanie==99){
		    		
			    		int x1= (GLSurfaceView.win_width*349)/800;
			    		int y1= (GLSurfaceView.win_height*70)/480;
			    		int dx= (GLSurfaceView.win_width*102)/800;
			    		int dy= (GLSurfaceView.win_height*40)/480;
			    		Run.mLevelCompleteA.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelCompleteA.draw(c);
		    		
			    		x1= (GLSurfaceView.win_width*240)/800;
			    		y1= (GLSurfaceView.win_height*212)/480;
			    		dx= (GLSurfaceView.win_width*346)/800;
			    		dy= (GLSurfaceView.win_height*33)/480;
			    		Run.mLevelFailed.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelFailed.draw(c);
			    		
						y_top=(GLSurfaceView.win_height*340)/480;
			    		y_bot=(GLSurfaceView.win_height*440)/480;
			    		hh=y_bot - y_top;
			    		int zazor=(GLSurfaceView.win_width*40)/800;
			    		x_left=((GLSurfaceView.win_width*400)/800) - zazor/2 - hh;
			    		x_right=x_left+hh;
			    		Run.mRoundKeyMenu.setBounds(x_left,y_top,x_right,y_bot);
			    		Run.mRoundKeyMenu.draw(c);
			    		
			    		
			    		x_left=x_right+zazor;
			    		x_right=x_left+hh;
			    		Run.mRoundKeyRestart.setBounds(x_left,y_top,x_right,y_bot);
			    		Run.mRoundKeyRestart.draw(c);
		    		
		    		}
		  		}
		  		
		  		
		  		// The level complete panel grows like the others. At 99 it shows two text lines,
		  		// three copies of mLevelCompleteC, and a row of up to three buttons.
		  		if (Run.draw_enabled_level_complete){
		  			
		  			int ww=(Run.vsplyvanie*GLSurfaceView.win_width)/100;
					int hh=(Run.vsplyvanie*GLSurfaceView.win_height)/100;
					int x_left = (GLSurfaceView.win_width-ww)/2;
					int x_right= x_left + ww;
					int y_top =(GLSurfaceView.win_height-hh)/2;
					int y_bot = y_top + hh;
					Run.mPelenaBrown.setBounds(x_left,y_top,x_right,y_bot);			
		    		Run.mPelenaBrown.draw(c);
		    		
		    		if (Run.vsplyvanie==99){
		    		
			    		int x1= (GLSurfaceView.win_width*349)/800;
			    		int y1= (GLSurfaceView.win_height*70)/480;
			    		int dx= (GLSurfaceView.win_width*102)/800;
			    		int dy= (GLSurfaceView.win_height*40)/480;
			    		Run.mLevelCompleteA.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelCompleteA.draw(c);
		    		
			    		x1= (GLSurfaceView.win_width*268)/800;
			    		y1= (GLSurfaceView.win_height*138)/480;
			    		dx= (GLSurfaceView.win_width*264)/800;
			    		dy= (GLSurfaceView.win_height*40)/480;
			    		Run.mLevelCompleteB.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelCompleteB.draw(c);
		    		
			    		// The three copies of mLevelCompleteC are 93 wide at x 250, 351 and 455,
			    		// all on the same row from 194.
			    		x1= (GLSurfaceView.win_width*250)/800;
			    		y1= (GLSurfaceView.win_height*194)/480;
			    		dx= (GLSurfaceView.win_width*93)/800;
			    		dy= (GLSurfaceView.win_height*90)/480;
			    		Run.mLevelCompleteC.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelCompleteC.draw(c);
			    		x1= (GLSurfaceView.win_width*351)/800;
			    		Run.mLevelCompleteC.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelCompleteC.draw(c);
			    		x1= (GLSurfaceView.win_width*455)/800;
			    		Run.mLevelCompleteC.setBounds(x1,y1,x1+dx,y1+dy);
			    		Run.mLevelCompleteC.draw(c);
			    		
						// With three buttons the row starts half a button further left, so the
						// middle one is centred on 400. On 800x480, menu spans 210..310, restart
						// 350..450 and next 490..590.
						y_top=(GLSurfaceView.win_height*340)/480;
			    		y_bot=(GLSurfaceView.win_height*440)/480;
			    		hh=y_bot - y_top;
			    		int zazor=(GLSurfaceView.win_width*40)/800;
			    		x_left=((GLSurfaceView.win_width*400)/800) - zazor - hh -hh/2;
			    		x_right=x_left+hh;
			    		Run.mRoundKeyMenu.setBounds(x_left,y_top,x_right,y_bot);
			    		Run.mRoundKeyMenu.draw(c);
			    		
			    		
			    		x_left=x_right+zazor;
			    		x_right=x_left+hh;
			    		Run.mRoundKeyRestart.setBounds(x_left,y_top,x_right,y_bot);
			    		Run.mRoundKeyRestart.draw(c);
			    		
			    		x_left=x_right+zazor;
			    		x_right=x_left+hh;
			    		// Next is drawn only below max_level. On the last level its place stays
			    		// empty while menu and restart keep their positions.
			    		if (GLSurfaceView.num_level<GLSurfaceView.max_level){
			    			Run.mRoundKeyNext.setBounds(x_left,y_top,x_right,y_bot);
			    			Run.mRoundKeyNext.draw(c);
			    		}
		    		}
		  		}
		  		
		  		
		  		if ((Run.draw_enabled_game_control)&&(!Run.draw_enabled_loading)&&(Logics.current_type_gun>0)){
		  			// The fire button sits where the touch handler looks for it. The gun's ammo is
		  			// centred below it in 24x32 digits: 60 on 800x480 shows at x 719..767, y 288..320.
		  			int x1= (GLSurfaceView.win_width*Run.x_left_fire_but_pixel)/800;
		  			int y1= (GLSurfaceView.win_height*Run.y_top_fire_but_pixel)/480;
		  			int x2= (GLSurfaceView.win_width*(Run.x_left_fire_but_pixel+Run.size_fire_but_pixel))/800;
		  			int y2= (GLSurfaceView.win_height*(Run.y_top_fire_but_pixel+Run.size_fire_but_pixel))/480;
		  			Run.mControlFire.setBounds(x1,y1,x2,y2);
		  			Run.mControlFire.draw(c);
		  			
		  			// The ammo count is read at index current_type_gun-1, because this block runs
		  			// only when the gun type is above 0. Each character picks its image through
		  			// charAt(i)-'0', which maps the characters of a non-negative count to 0..9.
		  			String patrons=Integer.toString(Run.my_patrons[Logics.current_type_gun-1]);
		  			int dx= (GLSurfaceView.win_width*24)/800;
		  			int dy= (GLSurfaceView.win_height*32)/480;
		  			// The digits are centred under the button: the run of length*dx pixels starts
		  			// half its width left of the button's centre. The top sits 5 grid units below
		  			// the button's bottom edge.
		  			x1= (x1+x2)/2 - (patrons.length()*dx)/2;
		  			y1= (GLSurfaceView.win_height*(Run.y_top_fire_but_pixel+Run.size_fire_but_pixel+5))/480;
		  			for (int i=0; i<patrons.length(); i++){
		  				Run.mDigits[patrons.charAt(i)-'0'].setBounds(x1+i*dx,y1,x1+(i+1)*dx,y1+dy);
		  				Run.mDigits[patrons.charAt(i)-'0'].draw(c);
		  			}
		  			if (Logics.current_type_gun==1){
		  			}
		  			if (Logics.current_type_gun==2){
		  			}		  			
		  		}
		  		
	    	}
	    	
	    	
	    	//full-screen banner
	    	if (Run.mode_load_banner==4){
	    	     
				 			// When mode_load_banner is 4, the banner is drawn last so it covers
				 			// every screen above, and it grows with vsplyvanie like the panels. At
				 			// 99 the image is a square 460 grid units tall, taken from the height
				 			// and centred across. On 800x480 it spans 170..630 by 10..470.
				 			int ww=(Run.vsplyvanie*GLSurfaceView.win_width)/100;
							int hh=(Run.vsplyvanie*GLSurfaceView.win_height)/100;
							int x_left = (GLSurfaceView.win_width-ww)/2;
							int x_right= x_left + ww;
							int y_top =(GLSurfaceView.win_height-hh)/2;
							int y_bot = y_top + hh;
							Run.mPelenaBrown.setBounds(x_left,y_top,x_right,y_bot);			
				    		Run.mPelenaBrown.draw(c);
				    		if (Run.vsplyvanie==99){
				    			 int y1=(GLSurfaceView.win_height*10)/480;
					    		 int dy=(GLSurfaceView.win_height*460)/480;
					    		 int dx=dy;
					    		 int x1=(GLSurfaceView.win_width-dx)/2;
				    			 Run.full_banner_Img3read.setBounds(x1,y1,x1+dx,y1+dy);
				    			 Run.full_banner_Img3read.draw(c);
				    		}
				    		
			    	} 
    	}
    	

		// 0xE1C07E has a zero alpha byte, so the setAlpha(255) that follows is what makes this
		// colour opaque.
		Paint paint = new Paint();
		paint.setColor(0xE1C07E);
		paint.setAlpha(255);
    	
    }
}
