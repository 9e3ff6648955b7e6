/*
 * Loads maze level geometry for OpenGL ES 2.0 and draws it one room at a time. There are two ways
 * to fill a room: load_Level01 parses a text PLY asset, expands it into per-corner float buffers
 * and saves those buffers and counts to external storage, while load_direct_Level01 reads prebuilt
 * binary assets with the same layout. Both loaders then link the shader program. Separately,
 * load_save_pol builds a short-valued height grid in GLSurfaceView.high_level from point assets
 * and saves it, and load_pol_direct reads such a grid back from an asset. loadGLTexture_level and
 * a loader for the room must run before draw(num_room), and every choice of asset follows the
 * shared GLSurfaceView.num_level.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import ua.org.allevio.v1510.maze3d.common.RawResourceReader;
import ua.org.allevio.v1510.maze3d.common.ShaderHelper;
import ua.org.allevio.v1510.maze3d.common.TextureHelper;

/**
 * Holds the GPU-side data of each room in parallel arrays indexed by room number, plus one texture
 * and one program shared by all rooms of the current level.
 */
public class Level01 
{

/**
 * Bytes per float, used to size the direct ByteBuffers, so one triangle's 9 position floats take
 * 36 bytes.
 */
private final int 		mBytesPerFloat                  = 4;
/**
 * Component counts per vertex passed to glVertexAttribPointer; they must match the 3/3/2 float
 * layout that both loaders produce.
 */
private final int 		mPositionDataSize               = 3;
private final int 		mNormalDataSize                 = 3;
private final int 		mTextureCoordinateDataSize      = 2;

private final int[] 	num_rooms_in_level = {1,1,1,1,1,1,1,3};

/**
 * Capacity of every per-room array below, so any num_room given to the loaders or to draw must be
 * under 30. The arrays are sized from this value when the object is built, so changing it
 * afterwards does not resize them.
 */
private int 			max_num_room = 30;
		
		
/**
 * Per-room native-order direct buffers, tightly packed with one entry per triangle corner (3
 * position, 3 normal, 2 texture floats); a slot stays null until a loader fills it.
 */
public FloatBuffer		mLevelPositions[] = new FloatBuffer [max_num_room];
public FloatBuffer		mLevelNormals[]   = new FloatBuffer [max_num_room];
public FloatBuffer		mLevelTextureCoordinates[] = new FloatBuffer [max_num_room];
/**
 * Counts taken from the PLY header or the binary count asset; num_treugs sets the buffer sizes in
 * load_direct_Level01 and the corner count in draw.
 */
private int 			num_vertices[] 	  = new int [max_num_room];
private int 			num_treugs[]      = new int [max_num_room];
/**
 * Scratch triangle list that each load_Level01 call rebuilds; only its flattened copy in the
 * buffers outlives the call.
 */
private Sector 			sector_legs;
/**
 * Set by loadGLTexture_level and bound to texture unit 0 in draw.
 */
private int 			mTextureDataHandle;
/**
 * One program for all rooms; every loader call links a new one and overwrites this handle.
 */
private int 			mProgramHandle;

/**
 * Looked up again from the current program on every draw, so they stay valid after a loader
 * replaces mProgramHandle.
 */
private int 			mMVPMatrixHandle;
private int 			mMVMatrixHandle;
private int 			mLightPosHandle;
private int 			mTextureUniformHandle;
private int 			mPositionHandle;
private int 			mNormalHandle;
private int 			mTextureCoordinateHandle;

private Context 		context;
/**
 * Scratch matrices reused on every draw; mMVPMatrix first holds view*model and then
 * projection*view*model.
 */
private float[] 		mModelMatrix = new float[16];
private float[] 		mMVPMatrix   = new float[16];

//-----------------------------------------Vertex----------------------------------------
public class Vertex{
    public float x,y,z;
    public float xn,yn,zn;
    public float u,v;   
}	

//-----------------------------------------Triangle----------------------------------------
public class Triangle{
    /**
     * Exactly three corners, filled in the order the face lists them, so the winding follows the
     * file.
     */
    public Vertex[] vertex = new Vertex[3];   
}

//-----------------------------------------Sector----------------------------------------
public class Sector{
    /**
     * Triangles of one room as built by load_Level01; numtriangles equals the length of triangle.
     */
    public int    numtriangles;
    public Triangle[] triangle;
}

//----------------------------------------Level01------------------------------------
  public Level01(Context context)
  {
	// Only stores the context, which later opens assets and raw shader resources; no GL calls
	// happen here.
	this.context = context;
  }
  
  
//-------------WriteRead----Начало----------------------------------------------------
  
  private void write_data_to_file_a()
  {
  	// Saves the height grid as big-endian 16-bit values, row by row, to one fixed file in a
  	// directory on external storage, in the layout load_pol_direct reads back with readShort.
  	String DIR_SD = "monster_labyr";
	String FILENAME_SD = "bin_file_pol01.bin";
	File sdPath = Environment.getExternalStorageDirectory();
	sdPath = new File(sdPath.getAbsolutePath() + "/" + DIR_SD);
	// mkdirs returns false when the directory already exists and the result is ignored, so later
	// runs reuse the directory.
	sdPath.mkdirs();
	File sdFile = new File(sdPath, FILENAME_SD);
	
	DataOutputStream dos = null;
	
     try{
    	dos = new DataOutputStream(new FileOutputStream(sdFile));
    	
		    	// Levels below 7 save a fixed 500x500 block (250,000 shorts, 500,000 bytes), and
		    	// level 7 saves the full max_size_matrix_dead_zone square; a level above 7 writes
		    	// nothing and leaves an empty file.
		    	if(GLSurfaceView.num_level < 7)
		    	{	
		    		for(int i=0;i<500;i++)
		        	{
		        		for(int j=0;j<500;j++)
		        		{
		        			dos.writeShort(GLSurfaceView.high_level[i][j]);
		        		}
		        	}
		    	}

		    	
		    	if(GLSurfaceView.num_level == 7)
		    	{	
		    		for(int i=0;i<GLSurfaceView.max_size_matrix_dead_zone;i++)
		        	{
		        		for(int j=0;j<GLSurfaceView.max_size_matrix_dead_zone;j++)
		        		{
		        			dos.writeShort(GLSurfaceView.high_level[i][j]);
		        		}
		        	}
		    	}
		    	
	    
	    // An IOException at any point ends the write and is only printed, and the caller gets no
	    // signal of it.
	    dos.close();
     }
     catch (IOException e){
      e.printStackTrace();
     }
  
  }	
	
  
  
  /**
   * Dumps one room's three buffers as big-endian floats in the order positions, normals, texture
   * coordinates. Absolute get(i) leaves each buffer's position untouched. The room number in the
   * file name gives each room its own file.
   */
  private void write_file_float_data(int num_room)
  {
  	String DIR_SD = "monster_level_direkt";
	String FILENAME_SD = "bin_file_data_level07_"+num_room+".bin";
	File sdPath = Environment.getExternalStorageDirectory();
	sdPath = new File(sdPath.getAbsolutePath() + "/" + DIR_SD);
	sdPath.mkdirs();
	File sdFile = new File(sdPath, FILENAME_SD);
	
	DataOutputStream dos = null;
     try{
    	dos = new DataOutputStream(new FileOutputStream(sdFile));
    	
    	 // The capacity equals the number of floats load_Level01 put in, so 100 triangles give 900
    	 // position floats here, then 900 normal and 600 texture floats.
    	 int size =  mLevelPositions[num_room].capacity();
    	 for(int i=0;i<size;i++)
    	 {
    		 dos.writeFloat(mLevelPositions[num_room].get(i));
    	 }
    	 
    	 size = mLevelNormals[num_room].capacity();
    	 for(int i=0;i<size;i++)
    	 {
    		 dos.writeFloat(mLevelNormals[num_room].get(i));
    	 }
    	 
    	 size = mLevelTextureCoordinates[num_room].capacity();
    	 for(int i=0;i<size;i++)
    	 {
    		 dos.writeFloat(mLevelTextureCoordinates[num_room].get(i));
    	 }
	    
	    
	    dos.close();
     }
     catch (IOException e){
      e.printStackTrace();
     }
  
  }	  
 
  
  
  /**
   * Writes the room's vertex and triangle counts as two big-endian ints, the header that
   * load_direct_Level01 reads first.
   */
  private void write_file_integer_num_vert_treug(int num_room)
  {
  	String DIR_SD = "monster_level_direkt";
	String FILENAME_SD = "bin_file_num_vert_treug_level07_"+num_room+".bin";
	File sdPath = Environment.getExternalStorageDirectory();
	sdPath = new File(sdPath.getAbsolutePath() + "/" + DIR_SD);
	sdPath.mkdirs();
	File sdFile = new File(sdPath, FILENAME_SD);
	
	DataOutputStream dos = null;
     try{
    	dos = new DataOutputStream(new FileOutputStream(sdFile));
    	
    	 
	    	dos.writeInt(num_vertices[num_room]);
	    	dos.writeInt(num_treugs[num_room]);
	       
	    
	    dos.close();
     }
     catch (IOException e){
      e.printStackTrace();
     }
  
  }	
  
  
	  
  
public void load_save_pol()
{
	// Scratch grid that both asset passes write into, so the raising step below compares original
	// heights and never reads its own output.
	short temp_high_level[][] = new short[GLSurfaceView.max_size_matrix_dead_zone][GLSurfaceView.max_size_matrix_dead_zone];
		
	//--------------Считаем полигональные данные----------
		for(int i=0;i<GLSurfaceView.max_size_matrix_dead_zone;i++)
		{
			for(int j=0;j<GLSurfaceView.max_size_matrix_dead_zone;j++)
			{
				// Every cell starts at 10; cells the raising loop never visits (index 0 and index
				// 504 upward) keep this value.
				GLSurfaceView.high_level[i][j] = 10;
			}
		}	
		
		for(int i=0;i<GLSurfaceView.max_size_matrix_dead_zone;i++)
		{
			for(int j=0;j<GLSurfaceView.max_size_matrix_dead_zone;j++)
			{
							
						// Both branches set 0, so for levels 0 through 7 every scratch cell starts
						// at 0; for any other level it keeps the Java default, which is also 0.
						if(GLSurfaceView.num_level >= 0 && GLSurfaceView.num_level < 7)
						{
							temp_high_level[i][j] = 0;
						}
						if(GLSurfaceView.num_level == 7)
						{
							temp_high_level[i][j] = 0; 
						}
				
			}	
		}
						
		
		//---
			    try 
			    	{
			    		// Passage asset and point count for the current level; level 0 and any
			    		// value outside 0..7 keep the level-1 pair.
			    		String FILE = "perehod_level01.ply";
			    		// Number of kept lines used as points. The asset must hold at least this
			    		// many, or lines.get throws and the method returns before anything is
			    		// saved.
			    		int num_vertices = 1677;
			    		
			    		if(GLSurfaceView.num_level == 0)
			    		{
			    		FILE = "perehod_level01.ply";
			    		num_vertices = 1677;
			    		}
			    		
			    		if(GLSurfaceView.num_level == 1)
			    		{
			    		FILE = "perehod_level01.ply";
			    		num_vertices = 1677;
			    		}
			    		
			    		if(GLSurfaceView.num_level == 2)
			    		{
			    		FILE = "perehod_level02.ply";
			    		num_vertices = 2036;	
			    		}
			    		
			    		if(GLSurfaceView.num_level == 3)
			    		{
			    		FILE = "perehod_level03.ply";
			    		num_vertices = 1496;    		
			    		}
			    		
			    		if(GLSurfaceView.num_level == 4)
			    		{
			    		FILE = "perehod_level04.ply";
			    		num_vertices = 656;    		
			    		}
			    		
			    		if(GLSurfaceView.num_level == 5)
			    		{
			    		FILE = "perehod_level05.ply";
			    		num_vertices = 484;    		
			    		}
			    		
			    		if(GLSurfaceView.num_level == 6)
			    		{
			    		FILE = "perehod_level06.ply";
			    		num_vertices = 144;    		
			    		}
			    		
			    		if(GLSurfaceView.num_level == 7)
			    		{
			    		FILE = "level7_pol_all_room00-09.ply";
			    		num_vertices = 984761;   		
			    		}
			    		
			    		
			        // Keeps every line that is neither blank nor starts with //; if no line
			        // qualifies, lines stays null, so the first get throws and the catch below
			        // logs it and returns.
			        List<String> lines = null;
			        BufferedReader reader = new BufferedReader( new InputStreamReader(context.getAssets().open(FILE)));
			        String line = null;
			        while ((line = reader.readLine()) != null) {
			            if(!line.startsWith("//") && !line.trim().equals("")){
			                if(lines == null){
			                    lines = new ArrayList<String>();
			                }
			                lines.add(line);
			            }
			        }
			        reader.close();
			        for(int num_vertic = 0;num_vertic < num_vertices; num_vertic ++)
			    	{
			        line = lines.get(num_vertic);
			        StringTokenizer tokens = new StringTokenizer(line);
			        float x = Float.valueOf(tokens.nextToken());	//1 = x
			        float y = Float.valueOf(tokens.nextToken());	//2 = y
			        float z = Float.valueOf(tokens.nextToken());	//3 = z	       
			        // Grid mapping: x and y are scaled by 5 and rounded to cell indices, and z is
			        // scaled by 1000 and truncated to a short. For the point (12.4, 40.2, 0.25), x
			        // gives 62, y gives 201 and the height is 250, so temp_high_level[62][201]
			        // becomes 250.
			        float scale = 5;
			        x = x * scale;
			        y = y * scale;
			        z = z * 1000;
			        int coord_x = Math.round(x);
			        int coord_y = Math.round(y - 0);
			        short height = (short)z;
			        
			        // Points that land in the same cell overwrite each other, so the later line in
			        // the file wins. An index outside the grid throws and aborts the whole method.
			        temp_high_level[coord_x][coord_y] = height;
			        }
			    }
		
			    catch(Exception e)
			    {  
			        Log.e("read", "read error", e);
			        return;
			    }
		//---
	
		
		
		//---
			    try 
			    {
			    	// Определяем входной файл
			    		   String FILE = "dead_zone_level01.ply";
			    		   // Second pass stamps the level's dead-zone points over the passage
			    		   // heights with the same mapping; level 7 uses a single-point asset
			    		   // here.
			    		   int num_vertices = 43282;
			    		
			    		   if(GLSurfaceView.num_level == 0)
			    		   {
			    		   FILE = "dead_zone_level01.ply";
			    		   num_vertices = 43282;
			    		   }
			    		   
			    		   if(GLSurfaceView.num_level == 1)
			    		   {
			    		   FILE = "dead_zone_level01.ply";
			    		   num_vertices = 43282;
			    		   }
			    		   
			    		   if(GLSurfaceView.num_level == 2)
			    		   {
			    		   FILE = "dead_zone_level02.ply";
			    		   num_vertices = 43831;    		   
			    		   }
			    		   
			    		   if(GLSurfaceView.num_level == 3)
			    		   {
			    		   FILE = "dead_zone_level03.ply";
			    		   num_vertices = 74917;    		
			    		   }
			    		   
			    		   if(GLSurfaceView.num_level == 4)
			    		   {
			    		   FILE = "dead_zone_level04.ply";
			    		   num_vertices = 260073;   		
			    		   }
			    		   
			    		   if(GLSurfaceView.num_level == 5)
			    		   {
			    		   FILE = "dead_zone_level05.ply";
			    		   num_vertices = 67308;   		
			    		   }

			    		   
			    		   if(GLSurfaceView.num_level == 6)
			    		   {
			    		   FILE = "dead_zone_level06.ply";
			    		   num_vertices = 161159;  		
			    		   }
			    		   
			    		   if(GLSurfaceView.num_level == 7)
			    		   {
			    			   FILE = "perehod_000.ply";
			    			   num_vertices = 1;
			    		   }		      
			      
			      List<String> lines = null;
			      BufferedReader reader = new BufferedReader( new InputStreamReader(context.getAssets().open(FILE)));
			      String line = null;
			      while ((line = reader.readLine()) != null) {
			          if(!line.startsWith("//") && !line.trim().equals("")){
			              if(lines == null){
			                  lines = new ArrayList<String>();
			              }
			              lines.add(line);
			          }
			      }
			      reader.close();
			      
			      for(int num_vertic = 0;num_vertic < num_vertices; num_vertic ++)
			      {
			      line = lines.get(num_vertic);
			      StringTokenizer tokens = new StringTokenizer(line);
			      
			      float x = Float.valueOf(tokens.nextToken());	//1 = x
			      float y = Float.valueOf(tokens.nextToken());	//2 = y
			      float z = Float.valueOf(tokens.nextToken());	//3 = z

			      float scale = 5;
			      x = x * scale;
			      y = y * scale;
			      z = z * 1000;
			      
			      int coord_x = Math.round(x);
			      int coord_y = Math.round(y - 0);
			      short height 	  = (short)z;

			      temp_high_level[coord_x][coord_y] = height;
			      }
			  }
	
			  catch(Exception e)
			  {  
			      Log.e("read", "read error", e);
			      return;
			  }
		//---
			    		
			    
				//----------------------------
						// raise a cell to a neighbour that is more than 200 higher
						for(int i=1;i<504;i++)
				       	{
				       		// Only indices 1 to 503 are visited so that every neighbour index
				       		// stays within 0 to 504; the grid must therefore be at least 505 cells
				       		// wide.
				       		for(int j=1;j<504;j++)
				       		{
				       			// The body of this loop runs once, with l = 1 only.
				       			for(int l=1;l<2;l++)
				       			{	       			
				       			// The cell first takes its own scratch height. Each of the eight
				       			// checks below that finds a neighbour more than 200 higher then
				       			// replaces it, so the last such neighbour in the order +i, -i, +j,
				       			// -j, (+i+j), (-i-j), (-i+j), (+i-j) wins, not the highest. With
				       			// centre 0, i+1 at 300 and j+1 at 500 the cell ends at 500; with
				       			// i+1 at 500 and j+1 at 300 it ends at 300.
				       			GLSurfaceView.high_level[i][j] = temp_high_level[i][j];
			       			
					       				// The comparisons read only the scratch grid, so a cell
					       				// raised here never affects a neighbour's result in the
					       				// same pass.
					       				if(temp_high_level[i+1][j] - temp_high_level[i][j] > 200) 
					       				{GLSurfaceView.high_level[i][j] = temp_high_level[i+1][j]; 
					       				}
					       				
					       				
					       				if(temp_high_level[i-1][j] - temp_high_level[i][j] > 200) 
					       				{GLSurfaceView.high_level[i][j] = temp_high_level[i-1][j]; 
					       				}
					       				
					       				
					       				if(temp_high_level[i][j+1] - temp_high_level[i][j] > 200) 
					       				{GLSurfaceView.high_level[i][j] = temp_high_level[i][j+1]; 
					       				}
					       				
					       				
					       				if(temp_high_level[i][j-1] - temp_high_level[i][j] > 200) 
					       				{GLSurfaceView.high_level[i][j] = temp_high_level[i][j-1]; 
					       				}
					       				
					       				
					       				if(temp_high_level[i+1][j+1] - temp_high_level[i][j] > 200) 
					       				{GLSurfaceView.high_level[i][j] = temp_high_level[i+1][j+1]; 
					       				}
					       				
										
					       				if(temp_high_level[i-1][j-1] - temp_high_level[i][j] > 200) 
					       				{
					       				GLSurfaceView.high_level[i][j] = temp_high_level[i-1][j-1]; 
					       				}
					       				
					       				
					       				if(temp_high_level[i-1][j+1] - temp_high_level[i][j] > 200) 
					       				{
					       				GLSurfaceView.high_level[i][j] = temp_high_level[i-1][j+1];
					       				}
					       				
					       				
					       				if(temp_high_level[i+1][j-1] - temp_high_level[i][j] > 200) 
					       				{
					       				GLSurfaceView.high_level[i][j] = temp_high_level[i+1][j-1];
					       				}
							
				       			}
				       		}
				       	}
				//---------------------------
		
		//---
		
		
		        write_data_to_file_a();
		//---			         	      
		
}
//----------------------------------------------------------------------------------------------------------------	

//-----------------------------------------load_pol_direct--------------------------------------------------	
	
	public void load_pol_direct()
	{
					// Reads a saved height grid from the level's asset, in the layout
					// write_data_to_file_a produces. Any read failure, including a file that is
					// too short, is logged and leaves the cells read so far in place.
					try 
					{	  
						// Level 0 and any value outside 0..7 use the level-1 file.
						String FILE = "bin_file_pol01.bin";
						
						if(GLSurfaceView.num_level == 0)
						{FILE = "bin_file_pol01.bin";}
						
						if(GLSurfaceView.num_level == 1)
						{FILE = "bin_file_pol01.bin";}
						
						if(GLSurfaceView.num_level == 2)
						{FILE = "bin_file_pol02.bin";}
						
						if(GLSurfaceView.num_level == 3)
						{FILE = "bin_file_pol03.bin";}
						
						if(GLSurfaceView.num_level == 4)
						{FILE = "bin_file_pol04.bin";}
						
						if(GLSurfaceView.num_level == 5)
						{FILE = "bin_file_pol05.bin";}
						
						if(GLSurfaceView.num_level == 6)
						{FILE = "bin_file_pol06.bin";}
						
						if(GLSurfaceView.num_level == 7)
						{FILE = "bin_file_pol07.bin";}
			      
			      DataInputStream dis = null;
			    	  
			      dis = new DataInputStream(context.getAssets().open(FILE));
			      
					      // Levels below 7 read a 500x500 block; cells beyond it keep their
					      // earlier values.
					      if(GLSurfaceView.num_level < 7){
					    	for(int i=0;i<500;i++)
					       	{
					       		for(int j=0;j<500;j++)
					       		{
							      		GLSurfaceView.high_level[i][j] = dis.readShort(); 
							      		// Loading-screen progress of i*20/N for a grid of width N:
							      		// with N = 1000, row 250 shows 5, and this 500-row pass
							      		// stops near 10.
							      		Run.ind_percent = i*20/GLSurfaceView.max_size_matrix_dead_zone;
					       			
					       		}
					       	}
					      }
					      
					      
					      // Level 7 reads the whole square, matching what write_data_to_file_a
					      // saves for it.
					      if(GLSurfaceView.num_level == 7){
						    	for(int i=0;i<GLSurfaceView.max_size_matrix_dead_zone;i++)
						       	{
						       		for(int j=0;j<GLSurfaceView.max_size_matrix_dead_zone;j++)
						       		{
								      		GLSurfaceView.high_level[i][j] = dis.readShort(); 
								      		Run.ind_percent = i*20/GLSurfaceView.max_size_matrix_dead_zone;
						       			
						       		}
						       	}
						  }
						    
						          
					      dis.close();     	
					}
			  
					
			    catch(Exception e)
			    {
			        Log.e("read", "read error", e);
			    }		   
		
		
	}
	
//----------------------------------------------------------------------------------------------------------------
	
//-------------WriteRead----Конец----------------------------------------------------	
	
	
	
	
//-----------------------------------------load_Level01--------------------------------------------------
public void load_Level01(int num_room)
{	sector_legs = new Sector();	    
	    //-------------------------
	    float[] legs_vertic = new float[300000];	//количество vertexov
	    // Fixed scratch capacity: 300000 floats hold 100000 vertices at 3 floats each, 200000
	    // texture floats also cover 100000 vertices at 2 each, and 150000 ints cover 50000
	    // triangles. A larger asset throws, and the catch returns before any buffer is built.
	    float[] legs_normal = new float[300000];	//количество normalov
	    float[] legs_textures = new float[200000];	//количество tekstur    
	    
	    int[] legs_treugs = new int[150000];	//количество treugolnikov
	    //-------------------------
	    
	    //---
	    try 
	    {
	        // Создаем поток для чтения с файла
	    	String FILE = "level01_treug.ply";

	    	// Level 0 and values outside 0..7 load the level-1 mesh. Level 7 picks one of 20 room
	    	// or passage meshes by num_room 0 to 19, and any other room number keeps the default
	    	// file.
	    	if(GLSurfaceView.num_level == 0)
	    	{
	    	FILE = "level01_treug.ply";    		
	    	}
	    	
	    	if(GLSurfaceView.num_level == 1)
	    	{
	    	FILE = "level01_treug.ply";    		
	    	}
	    	
	    	if(GLSurfaceView.num_level == 2)
	    	{
	    	FILE = "level02_treug.ply";    		
	    	}
	    	
	    	if(GLSurfaceView.num_level == 3)
	    	{
	    	FILE = "level03_treug.ply";    		
	    	}
	    	
	    	if(GLSurfaceView.num_level == 4)
	    	{
	    	FILE = "level04_treug.ply";    		
	    	}
	    	
	    	if(GLSurfaceView.num_level == 5)
	    	{
	    	FILE = "level05_treug.ply";    		
	    	}
	    	
	    	if(GLSurfaceView.num_level == 6)
	    	{
	    	FILE = "level06_treug.ply";    		
	    	}
	    	
	    	if(GLSurfaceView.num_level == 7)
	    	{
	    			if(num_room == 0)
	    			{FILE = "level7_room00.ply";}
	    			if(num_room == 1)
	    			{FILE = "level7_perehod0_1.ply";}
	    			if(num_room == 2)
	    			{FILE = "level7_room01.ply";}
	    			if(num_room == 3)
	    			{FILE = "level7_perehod1_2.ply";}
	    			if(num_room == 4)
	    			{FILE = "level7_room02.ply";}
	    			if(num_room == 5)
	    			{FILE = "level7_perehod2_3.ply";}
	    			if(num_room == 6)
	    			{FILE = "level7_room03.ply";}
	    			if(num_room == 7)
	    			{FILE = "level7_perehod3_4.ply";}
	    			if(num_room == 8)
	    			{FILE = "level7_perehod3_8.ply";}
	    			if(num_room == 9)
	    			{FILE = "level7_room04.ply";}
	    			if(num_room == 10)
	    			{FILE = "level7_perehod4_5.ply";}
	    			if(num_room == 11)
	    			{FILE = "level7_room05.ply";}
	    			if(num_room == 12)
	    			{FILE = "level7_perehod5_6.ply";}
	    			if(num_room == 13)
	    			{FILE = "level7_room06.ply";}
	    			if(num_room == 14)
	    			{FILE = "level7_perehod6_7.ply";}
	    			if(num_room == 15)
	    			{FILE = "level7_room07.ply";}
	    			if(num_room == 16)
	    			{FILE = "level7_perehod7_8.ply";}
	    			if(num_room == 17)
	    			{FILE = "level7_room08.ply";}
	    			if(num_room == 18)
	    			{FILE = "level7_perehod8_9.ply";}
	    			if(num_room == 19)
	    			{FILE = "level7_room09.ply";}	    			
	    	}

        List<String> lines = null;
        BufferedReader reader = new BufferedReader( new InputStreamReader(context.getAssets().open(FILE)));
        String line = null;	        

        //--
        while ((line = reader.readLine()) != null) {
        	
            // The header lines 'element vertex N' and 'element face M' set the room's counts;
            // every other kept line goes into lines. Vertex rows must therefore be the first
            // entries of that list, with face rows right after them.
            if(!line.startsWith("//") && !line.trim().equals("")){   
            	
            	if(line.startsWith("element vertex"))
            	{
            		  String str_vertices[] = line.split(" ");
            		  // Splits on a single space, so 'element vertex 1677' yields 1677 as the
            		  // third token; doubled spaces would shift the token.
            		  num_vertices[num_room] = Integer.valueOf(str_vertices[2]);
            	}
            	else 
            	{
            		if(line.startsWith("element face"))
                	{
                		  String str_treug[] = line.split(" ");
                		  num_treugs[num_room] = Integer.valueOf(str_treug[2]);
                	}
            		else
            		{	
            			if(lines == null)
            			{lines = new ArrayList<String>();     
            			}
            			
            				lines.add(line);
            		}
                	
            	}
            	
            }
        }
        
        reader.close();
        //--
        
        
        for(int num_vertic = 0;num_vertic < num_vertices[num_room]; num_vertic ++)
    	{
	        // Each vertex row needs at least eight numbers in the order x y z, nx ny nz, u v;
	        // later tokens are ignored.
	        line = lines.get(num_vertic);
	        StringTokenizer tokens = new StringTokenizer(line);
	        
	      
	        float x = Float.valueOf(tokens.nextToken());	//1 = x
	        float y = Float.valueOf(tokens.nextToken());	//2 = y
	        float z = Float.valueOf(tokens.nextToken());	//3 = z

	        legs_vertic[num_vertic*3+0] = x;
	        legs_vertic[num_vertic*3+1] = y;
	        legs_vertic[num_vertic*3+2] = z;
	        
	        float xn = Float.valueOf(tokens.nextToken());	//4 = x_normal
	        float yn = Float.valueOf(tokens.nextToken());	//5 = y_normal
	        float zn = Float.valueOf(tokens.nextToken());	//6 = z_normal
	        
        	legs_normal[num_vertic*3+0] = xn;
	        legs_normal[num_vertic*3+1] = yn;
	        legs_normal[num_vertic*3+2] = zn;
	        
	        float u = Float.valueOf(tokens.nextToken());	//7 = u
	        float v = Float.valueOf(tokens.nextToken());	//8 = v
	        legs_textures[num_vertic*2+0] = u;
	        legs_textures[num_vertic*2+1] = v;
        }
	    //-------------------------
	    
        for(int num_treug = 0;num_treug < num_treugs[num_room]; num_treug ++)
    	{
        	
        	// Face rows start right after the vertex rows, at index num_vertices + t in the
        	// kept-line list.
        	line = lines.get(num_vertices[num_room]+num_treug);
	        StringTokenizer tokens = new StringTokenizer(line);
	        
	      
	        // Each face row is read as four integers, the first being the corner count. After the
	        // four stores, slots t*3, t*3+1 and t*3+2 hold v1, v2 and v3. Tokens past the fourth
	        // are never read.
	        int v0 = Integer.valueOf(tokens.nextToken());		//0 = number of vertices in face
	        int v1 = Integer.valueOf(tokens.nextToken());		//1
	        int v2 = Integer.valueOf(tokens.nextToken());		//2
	        int v3 = Integer.valueOf(tokens.nextToken());		//3

	        legs_treugs[num_treug*3+0] = v0;
	        legs_treugs[num_treug*3+0] = v1;
	        legs_treugs[num_treug*3+1] = v2;
	        legs_treugs[num_treug*3+2] = v3;
    	}
        
    }
    catch(Exception e)
    {  
        Log.e("read", "read error", e);
        return;
    }
	    //---
  
	//-------------------------------------------------------------------------------------------------------------------------------------------------
				    
				    sector_legs.numtriangles = num_treugs[num_room];
				    // Expands the indexed mesh into one Triangle per face, copying each referenced
				    // vertex by value, so a vertex shared by several faces is duplicated per
				    // corner.
				    sector_legs.triangle = new Triangle[sector_legs.numtriangles];
				    
				    
				    
				    int t=0;
				    while(t < num_treugs[num_room])
				    {
					    // A ‑the first corner
						
						Triangle triangle = new Triangle();
					    
					    int vertex_num = 0;
					    
					    triangle.vertex[vertex_num] = new Vertex();
						    // Vertex index k selects position and normal floats 3k to 3k+2 and
						    // texture floats 2k to 2k+1; index 5 reads positions 15-17 and texture
						    // 10-11.
						    int index = legs_treugs[t*3+0];
						    triangle.vertex[vertex_num].x = legs_vertic[index*3+0];
						    triangle.vertex[vertex_num].y = legs_vertic[index*3+1];
						    triangle.vertex[vertex_num].z = legs_vertic[index*3+2];	
						    triangle.vertex[vertex_num].xn = legs_normal[index*3+0];
						    triangle.vertex[vertex_num].yn = legs_normal[index*3+1];
						    triangle.vertex[vertex_num].zn = legs_normal[index*3+2];
						    triangle.vertex[vertex_num].u = legs_textures[index*2+0];
						    triangle.vertex[vertex_num].v = legs_textures[index*2+1];
					    
					    vertex_num++;
					    
					    // B ‑the second corner
					    triangle.vertex[vertex_num] = new Vertex();
					    index = legs_treugs[t*3+1];
					    triangle.vertex[vertex_num].x = legs_vertic[index*3+0];
					    triangle.vertex[vertex_num].y = legs_vertic[index*3+1];
					    triangle.vertex[vertex_num].z = legs_vertic[index*3+2];
					    triangle.vertex[vertex_num].xn = legs_normal[index*3+0];	
					    triangle.vertex[vertex_num].yn = legs_normal[index*3+1];
					    triangle.vertex[vertex_num].zn = legs_normal[index*3+2];	
					    triangle.vertex[vertex_num].u = legs_textures[index*2+0];
					    triangle.vertex[vertex_num].v = legs_textures[index*2+1];	
				        
					    vertex_num++;
					    
					    // C ‑the third corner
					    triangle.vertex[vertex_num] = new Vertex();
					    index = legs_treugs[t*3+2];
					    triangle.vertex[vertex_num].x = legs_vertic[index*3+0];
					    triangle.vertex[vertex_num].y = legs_vertic[index*3+1];
					    triangle.vertex[vertex_num].z = legs_vertic[index*3+2];
					    triangle.vertex[vertex_num].xn = legs_normal[index*3+0];	
					    triangle.vertex[vertex_num].yn = legs_normal[index*3+1];
					    triangle.vertex[vertex_num].zn = legs_normal[index*3+2];
					    triangle.vertex[vertex_num].u = legs_textures[index*2+0];
					    triangle.vertex[vertex_num].v = legs_textures[index*2+1];
					    			    
					    
				    sector_legs.triangle[t] = triangle;			    
				    t++;
				    }			    
				    
				    
				    
				    
				    // Flat arrays take 9, 9 and 6 floats per triangle, so 100 triangles need 900,
				    // 900 and 600 floats, and draw later issues 300 corners.
				    float vertex[] = new float[sector_legs.numtriangles*3*3];	    
				    float normal[] = new float[sector_legs.numtriangles*3*3];
				    float texture[] = new float[sector_legs.numtriangles*3*2];
				    
				       // Three running offsets grow by 3, 3 and 2 per corner, keeping the three
				       // arrays aligned corner for corner.
				       int i_v_n_t = 0;
				       int j_v_n_t = 0;
				       int k_v_n_t = 0;
				       for (Triangle triangle : sector_legs.triangle)
				       {
					       for (Vertex v : triangle.vertex)
					       {   
							    vertex[i_v_n_t+0] = v.x;
							    vertex[i_v_n_t+1] = v.y;
							    vertex[i_v_n_t+2] = v.z;
							    
							    normal[j_v_n_t+0] = v.xn;
							    normal[j_v_n_t+1] = v.yn;
							    normal[j_v_n_t+2] = v.zn;
							    
							    texture[k_v_n_t+0] = v.u;
							    texture[k_v_n_t+1] = v.v;
							    
							    i_v_n_t = i_v_n_t+3;
							    j_v_n_t = j_v_n_t+3;
							    k_v_n_t = k_v_n_t+2;
					       }
					       
				        
				       }
				       
				       
				       
				       
			
					    // glVertexAttribPointer reads these native-order direct buffers from
					    // client memory. position(0) after the put rewinds each one so reading
					    // starts at the first float.
					    ByteBuffer bytes = ByteBuffer.allocateDirect(vertex.length * mBytesPerFloat);
					    bytes.order(ByteOrder.nativeOrder());
					    mLevelPositions[num_room] = bytes.asFloatBuffer();
					    mLevelPositions[num_room].put(vertex);	        
					    mLevelPositions[num_room].position(0);
				
					
					    bytes = ByteBuffer.allocateDirect(normal.length * mBytesPerFloat);
					    bytes.order(ByteOrder.nativeOrder());
					    mLevelNormals[num_room] = bytes.asFloatBuffer();
					    mLevelNormals[num_room].put(normal);	        
					    mLevelNormals[num_room].position(0);
				    
					    
				            bytes = ByteBuffer.allocateDirect(texture.length * mBytesPerFloat);
				            bytes.order(ByteOrder.nativeOrder());
				            mLevelTextureCoordinates[num_room] = bytes.asFloatBuffer();
				            mLevelTextureCoordinates[num_room].put(texture);	        
				            mLevelTextureCoordinates[num_room].position(0);
				            
				            
				            //------------------write in files--------vertex, normal, texture, num_vertex, num_treugs-------------
				            write_file_integer_num_vert_treug(num_room);
				            write_file_float_data(num_room);
				            //------------------write in files--------vertex, normal, texture, num_vertex, num_treugs-------------
				            
				            
						    String vertexShader = getVertexShader();
						    String fragmentShader = getFragmentShader();
						    
						    // Replaces mProgramHandle with a newly linked program from the level's
						    // shaders, passing the attribute names in the order position, normal,
						    // texture coordinate.
						    int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
						    int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
						    
						    mProgramHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
						        new String[] {"a_Position",  "a_Normal", "a_TexCoordinate"});
		
}
//----------------------------------------------------------------------------------------------------------------	    


//-----------------------------------------load_direct_Level01--------------------------------------------------	
	
	public void load_direct_Level01(int num_room)
	{
		
		//-------------------------------------------------------------------------------------------------------------------------------------------------
		    //--
		      DataInputStream dis = null;
		      
		    // Reads the room's vertex and triangle counts as two big-endian ints. On failure it
		    // logs and returns before touching the buffers, so the room's slot keeps any earlier
		    // contents.
		    try 
		    {	    	
		    	// Level 0 uses the level-6 files here. Levels 1 to 6 ignore num_room and read one
		    	// file per level, and level 7 appends the room number in the same way
		    	// write_file_integer_num_vert_treug names its output.
		    	String FILE = "bin_file_num_vert_treug_level01.bin";

		    	if(GLSurfaceView.num_level == 0)
		    	{FILE = "bin_file_num_vert_treug_level06.bin";}
		    	
		    	if(GLSurfaceView.num_level == 1)
		    	{FILE = "bin_file_num_vert_treug_level01.bin";}
		    	
		    	if(GLSurfaceView.num_level == 2)
		    	{FILE = "bin_file_num_vert_treug_level02.bin";}
		    	
		    	if(GLSurfaceView.num_level == 3)
		    	{FILE = "bin_file_num_vert_treug_level03.bin";}
		    	
		    	if(GLSurfaceView.num_level == 4)
		    	{FILE = "bin_file_num_vert_treug_level04.bin";}
		    	
		    	if(GLSurfaceView.num_level == 5)
		    	{FILE = "bin_file_num_vert_treug_level05.bin";}
		    	
		    	if(GLSurfaceView.num_level == 6)
		    	{FILE = "bin_file_num_vert_treug_level06.bin";}
		    	
		    	if(GLSurfaceView.num_level == 7)
		    	{FILE = "bin_file_num_vert_treug_level07_"+num_room+".bin";}
		    	
		        
		    	dis = new DataInputStream(context.getAssets().open(FILE));
		    	

		        num_vertices[num_room] = dis.readInt();
				num_treugs[num_room] = dis.readInt();
		    	
				dis.close();  

		    }
		    
		    catch(Exception e)
		    {				
		        Log.e("read", "read error", e);
		        return;
		    }
	
		    
		//-------------------------------------------------------------------------------------------------------------------------------------------------    
		    
		    		
			    try 
			    {	  
			    	
			    		String FILE = "bin_file_data_level01.bin";
			    		if(GLSurfaceView.num_level == 0)
			    		{FILE = "bin_file_data_level06.bin";}
			    		
			    		if(GLSurfaceView.num_level == 1)
			    		{FILE = "bin_file_data_level01.bin";}
			    		
			    		if(GLSurfaceView.num_level == 2)
			    		{FILE = "bin_file_data_level02.bin";}
			    		
			    		if(GLSurfaceView.num_level == 3)
			    		{FILE = "bin_file_data_level03.bin";}
			    		
			    		if(GLSurfaceView.num_level == 4)
			    		{FILE = "bin_file_data_level04.bin";}
			    		
			    		if(GLSurfaceView.num_level == 5)
			    		{FILE = "bin_file_data_level05.bin";}
			    		
			    		if(GLSurfaceView.num_level == 6)
			    		{FILE = "bin_file_data_level06.bin";}
			    		
			    		if(GLSurfaceView.num_level == 7)
			    		{FILE = "bin_file_data_level07_"+num_room+".bin";}
			    		

			    	  dis = new DataInputStream(context.getAssets().open(FILE));
					    
					      //------    
						    	int size = 0;
						    	
						    	// Sizes come from num_treugs alone: 9 position floats per
						    	// triangle, so 100 triangles read 900 floats.
						    	size = num_treugs[num_room]*3*3;
						    	mLevelPositions[num_room] = 
						    	ByteBuffer.allocateDirect(size * mBytesPerFloat)
						        .order(ByteOrder.nativeOrder()).asFloatBuffer();
						    	mLevelPositions[num_room].position(0);
						    	
						    	int i_v_n_t = 0;
						    	while (i_v_n_t < size) 
						    	{
						    		
						    		// Relative put advances the position, so the buffer ends at
						    		// its capacity, and draw rewinds it before use.
						    		mLevelPositions[num_room].put(dis.readFloat());
						    		
						    		// Levels 1 to 6 map the three reads onto progress 25-50, 50-75
						    		// and 75-100; at float 450 of 900 this gives 25 + 450*25/900 =
						    		// 37.
						    		if(GLSurfaceView.num_level > 0 && GLSurfaceView.num_level < 7)
						    		Run.ind_percent = 25+i_v_n_t*25/size;						    		
						    		
						    		i_v_n_t++;
						    	}
						    	
						    	
								//---------------------------------normals---------------------------
						    	size = num_treugs[num_room]*3*3;
						    	
						    	// Normals use the same 9-per-triangle size and follow the
						    	// positions directly in the stream.
						    	mLevelNormals[num_room] = 
						    	ByteBuffer.allocateDirect(size * mBytesPerFloat)
						        .order(ByteOrder.nativeOrder()).asFloatBuffer();
						    	mLevelNormals[num_room].position(0);
						    	
						    	i_v_n_t = 0;
						    	while (i_v_n_t < size) 
						    	{
						    		mLevelNormals[num_room].put(dis.readFloat());
						    		
						    		if(GLSurfaceView.num_level > 0 && GLSurfaceView.num_level < 7)
						    		Run.ind_percent = 50+i_v_n_t*25/size;
						    		
						    		i_v_n_t++;
						    	}
			            
						    	//---------------------------------texture---------------------------
						    	size = num_treugs[num_room]*3*2;
						    	
						    	// Texture coordinates take 6 floats per triangle and end the
						    	// stream. A file shorter than the three blocks throws, which is
						    	// logged and skips the shader setup below.
						    	mLevelTextureCoordinates[num_room] = 
						    	ByteBuffer.allocateDirect(size * mBytesPerFloat)
						        .order(ByteOrder.nativeOrder()).asFloatBuffer();
						    	mLevelTextureCoordinates[num_room].position(0);
						    	
						    	i_v_n_t = 0;
						    	while (i_v_n_t < size) 
						    	{
						    		mLevelTextureCoordinates[num_room].put(dis.readFloat());
						    		
						    		if(GLSurfaceView.num_level > 0 && GLSurfaceView.num_level < 7)
						    		Run.ind_percent = 75+i_v_n_t*25/size;
						    		
						    		i_v_n_t++;
						    	}
			    
			    
					    dis.close();     	
			    }
		    
		    catch(Exception e)
		    {				
		        Log.e("read", "read error", e);
		        return;
		    }	
				    
				    
						    // Reached only when both reads succeeded; links a new program in the
						    // same way as load_Level01.
						    String vertexShader = getVertexShader();
						    String fragmentShader = getFragmentShader();		
						    
						    int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
						    int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
						    
						    mProgramHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
						        new String[] {"a_Position",  "a_Normal", "a_TexCoordinate"});
		
	}
//----------------------------------------------------------------------------------------------------------------	

//-----------------------------------------draw--------------------------------------------------

    public void draw(int num_room)    
    {     
    	
        // The model offset is zero, so the model matrix stays identity and the room is drawn at
        // the coordinates stored in its data.
        float x =  0.0f;
        float y =  0.0f;
        float z =  0.0f;
    	
		//-------------------------------------------------------------------------------
		    GLES20.glUseProgram(mProgramHandle);
		    
		    // Locations are fetched on each call from whatever program is current, at the cost of
		    // one lookup per frame.
		    mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix"); 
		    mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
		    mLightPosHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos"); 
		    mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
		    mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");  
		    mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal"); 
		    mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate"); 
		        
		    // Binds the level texture to unit 0 and points the sampler uniform at that unit.
		    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle);
		    GLES20.glUniform1i(mTextureUniformHandle, 0);		    
		    
		    
		    Matrix.setIdentityM(mModelMatrix, 0);
		    Matrix.translateM(mModelMatrix, 0, x, y, z);        
		    
	        // Each buffer is rewound before it is handed to GL, since a loader leaves the position
	        // at the end. A stride of 0 means tightly packed data, which matches the 3/3/2 layout.
	        mLevelPositions[num_room].position(0);		
		GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false,
	    		0, mLevelPositions[num_room]);			         
	  		
		GLES20.glEnableVertexAttribArray(mPositionHandle);   
		
	    mLevelNormals[num_room].position(0);
		GLES20.glVertexAttribPointer(mNormalHandle, mNormalDataSize, GLES20.GL_FLOAT, false, 
	    		0, mLevelNormals[num_room]);	  
		
		GLES20.glEnableVertexAttribArray(mNormalHandle); 
		
		 mLevelTextureCoordinates[num_room].position(0);
		 GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false, 
				 0, mLevelTextureCoordinates[num_room]);
		 GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);         
		
		    
		    //This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
		    //(which currently contains model * view).
		    Matrix.multiplyMM(mMVPMatrix, 0, GLSurfaceView.mViewMatrix, 0, mModelMatrix, 0);              
		    
		    // Pass in the modelview matrix.
		    GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);                 
		    
		    // This multiplies the modelview matrix by the projection matrix, and stores the result in the MVP matrix
		    // (which now contains model * view * projection).
		    Matrix.multiplyMM(mMVPMatrix, 0, GLSurfaceView.mProjectionMatrix, 0, mMVPMatrix, 0); 
		    
		    // Pass in the combined matrix.
		    GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0); 
		    
		    // Pass in the light position in eye space.        
		    GLES20.glUniform3f(mLightPosHandle, GLSurfaceView.mLightPosInEyeSpace[0],
		    								    GLSurfaceView.mLightPosInEyeSpace[1],
		    								    GLSurfaceView.mLightPosInEyeSpace[2]);            
		    
		    // Draws 3 corners per triangle from index 0, so 100 triangles give 300 corners and use
		    // 900 position floats; num_treugs must match the loaded buffers.
		    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3*num_treugs[num_room]);
		//-------------------------------------------------------------------------------
		
    }

//----------------------------------------------------------------------------------------------------------------   
    
    
 //-----------------------------------------getVertexShader--------------------------------------------------    
    
	 protected String getVertexShader()
     {
		 // The same per-pixel textured and lit vertex shader serves every level.
		 return RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_vertex_shader_tex_and_light);
     }

 //----------------------------------------getFragmentShader---------------------------------------------------   
 
    protected String getFragmentShader()
    {
    	// Level 4 and level 5 each get their own fragment shader, and every other level uses the
    	// level_1_3 one. Each level value passes one of the next two checks, so one of those
    	// branches always replaces this first read.
    	String result = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);
    	
    	if(GLSurfaceView.num_level < 4 || GLSurfaceView.num_level > 4)
    	{result = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);}
    	
    	if(GLSurfaceView.num_level == 4)
    	{result = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_4);}
    	
    	if(GLSurfaceView.num_level == 5)
    	{result = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_5);}
    	
		    return result;
		    
	}


//----------------------------------------------------------------------------------------------------------------    
 
    
    public void loadGLTexture_level()
         
        {			
		
			// Loads the level's ETC1 texture from assets. Level 0 reuses the level-6 texture, and
			// a value outside 0..7 leaves the handle unchanged. This must run before draw, which
			// binds the handle.
			if(GLSurfaceView.num_level == 0) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level06.pkm");
			if(GLSurfaceView.num_level == 1) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level01.pkm");
			if(GLSurfaceView.num_level == 2) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level02.pkm");
			if(GLSurfaceView.num_level == 3) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level03.pkm");
			if(GLSurfaceView.num_level == 4) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level04.pkm");
			if(GLSurfaceView.num_level == 5) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level05.pkm");
			if(GLSurfaceView.num_level == 6) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level06.pkm");
			if(GLSurfaceView.num_level == 7) mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level07.pkm");
		 
        } 



//----------------------------------------------------------------------------------------------------------------
    
}
