/*
 * Loads one level's triangle mesh from binary assets into direct float buffers, builds a lit,
 * textured shader program and draws the mesh with OpenGL ES 2.0. Call load_direct_LevelMenu for a
 * room slot first: it fills that slot's position, normal and texture-coordinate buffers and its
 * triangle count, then links the program. loadGLTexture_level supplies the texture handle. draw
 * then combines those buffers with the view matrix, projection matrix and eye-space light position
 * held statically on GLSurfaceView. The static GLSurfaceView.num_level selects the asset files,
 * fragment shader and texture, and loading progress is published through Run.ind_percent.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.DataInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import ua.org.allevio.v1510.maze3d.common.RawResourceReader;
import ua.org.allevio.v1510.maze3d.common.ShaderHelper;
import ua.org.allevio.v1510.maze3d.common.TextureHelper;

public class LevelMenu
{

    /**
     * Size in bytes of one float, used to size the direct buffers.
     */
    private final int mBytesPerFloat = 4;

    /**
     * Floats per vertex for each attribute: three for position, three for normal and two for
     * texture coordinates. These set the buffer lengths and the component counts passed to
     * glVertexAttribPointer.
     */
    private final int mPositionDataSize = 3;
    private final int mNormalDataSize = 3;  
    private final int mTextureCoordinateDataSize = 2;  


    /**
     * Assigned only when num_level is 0; otherwise it keeps its default of 0, and draw binds
     * texture name 0.
     */
    private  int mTextureDataHandle;
      
    private Context context;
	
    private  int mMVPMatrixHandle;
    private  int mMVMatrixHandle;
    private  int mLightPosHandle;
    private  int mPositionHandle;  
    private  int mNormalHandle;
    private  int mTextureUniformHandle;   
    private  int mTextureCoordinateHandle;  
    private float[] mModelMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private int mProgramHandle;
    
    
    public LevelMenu(Context cntxt)
    {
    	context=cntxt;       
    }
    
    
    protected String getVertexShader()
    {    
        return RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_vertex_shader_tex_and_light);
    }    
    protected String getFragmentShader()
    {  
    	// Levels other than 4 and 5 use the level_1_3 shader, because the later checks override
    	// earlier assignments; level 5 first matches the not-4 branch and is then replaced by the
    	// ==5 branch.
    	String fragmentShader =  RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);
    	if ((GLSurfaceView.num_level<4)||(GLSurfaceView.num_level>4))
    	{
    	fragmentShader = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);
    	}
    	
    	if (GLSurfaceView.num_level==4)
    	{
    	fragmentShader = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_4);
    	}
    	if (GLSurfaceView.num_level==5)
    	{
    	fragmentShader = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_5);
    	}
    	
    	return fragmentShader;
    }
    
    /**
     * Reads the counts and vertex data for slot num_room and then links the shader program;
     * num_room must be below max_num_room. A read failure is logged and the method returns before
     * the program is built, so mProgramHandle keeps its previous value.
     */
    public void load_direct_LevelMenu(int num_room)
    {
    
	    try
	    {
	    	
	    	// Level 0 reads the level06 files; every other level reads the level01 files.
	    	String bin_filename_num_vert_treug = "bin_file_num_vert_treug_level01.bin";
	    	if (GLSurfaceView.num_level==0) bin_filename_num_vert_treug = "bin_file_num_vert_treug_level06.bin";
	    // Открываем входной поток
	      DataInputStream in = new DataInputStream(context.getAssets().open(bin_filename_num_vert_treug));
	      
		      
		      // Reads two ints in big-endian order, as DataInputStream always does; only the
		      // triangle count is used later.
		      num_vertices[num_room] = in.readInt();       
		      
		      num_treugs[num_room] = in.readInt();
		     
		  	in.close();

	    }
	    catch(Exception e) { Log.e("read", "read error", e); return;}
	    
	    try
	    {
	    	
	    	
	    	String bin_filename_data = "bin_file_data_level01.bin";
	    	if (GLSurfaceView.num_level==0) bin_filename_data = "bin_file_data_level06.bin";
	    // Открываем входной поток
	      DataInputStream in = new DataInputStream(context.getAssets().open(bin_filename_data));

	      
      
	      // Three vertices per triangle, each with three position floats, so 100 triangles give
	      // 900 floats in a 3600-byte buffer.
	      int num_values = mPositionDataSize*3*num_treugs[num_room];
	      // A direct buffer in native order lets GLES read it as client-side vertex data; put
	      // converts each float into that order.
	      mLevelPositions[num_room] = ByteBuffer.allocateDirect(num_values * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();        
	      ((Buffer) mLevelPositions[num_room]).position(0);     
	      
	      int i;
	      // The file stores all positions, then all normals, then all texture coordinates, so
	      // these three loops must run in this order.
	      for (i=0; i < num_values; i++)
	      {
	      mLevelPositions[num_room].put(in.readFloat());
	      if ((GLSurfaceView.num_level>0)&&(GLSurfaceView.num_level<7))
	        {
	      // Positions cover 25 to 50 percent of progress; with 900 values, i=450 gives
	      // 25+11250/900=37 under integer division.
	      Run.ind_percent = 25 + (25*i)/num_values;
	        }
	      if (GLSurfaceView.num_level==7)
	        {
	        }
	      
	      }
	      
      
	      int num_values_normals = mNormalDataSize*3*num_treugs[num_room];
	      mLevelNormals[num_room] = ByteBuffer.allocateDirect(num_values_normals * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();        
	      ((Buffer) mLevelNormals[num_room]).position(0);     
	      for (i=0; i < num_values_normals; i++)
	      {
	      mLevelNormals[num_room].put(in.readFloat());
	      if ((GLSurfaceView.num_level>0)&&(GLSurfaceView.num_level<7))
	      {
	      Run.ind_percent = 50 + (25*i)/num_values_normals;
	      }
	      if (GLSurfaceView.num_level==7)
	      {
	      }
	      }
	      
	      
	      // Two floats per vertex, so 100 triangles give 600 floats.
	      int num_values_tex_coord = mTextureCoordinateDataSize*3*num_treugs[num_room];
	      mLevelTextureCoordinates[num_room] = ByteBuffer.allocateDirect(num_values_tex_coord * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();        
	      ((Buffer) mLevelTextureCoordinates[num_room]).position(0);     
	      for (i=0; i < num_values_tex_coord; i++)
	      {
	      mLevelTextureCoordinates[num_room].put(in.readFloat());
	     

	      if ((GLSurfaceView.num_level>0)&&(GLSurfaceView.num_level<7))
	      {
	      Run.ind_percent = 75 + (25*i)/num_values_tex_coord;
	      }
	      if (GLSurfaceView.num_level==7)
	      {
	      }
	      }

  	in.close();

	    }
	    catch(Exception e) { Log.e("read", "read error", e); return;}
	    

    String vertexShader = getVertexShader();               
	String fragmentShader = getFragmentShader();                
	
	int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);            
	int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);                     
	
	// The attribute names bound at link time must match the names draw looks up.
	mProgramHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
			new String[] {"a_Position",  "a_Normal", "a_TexCoordinate"});  
	
    }
    ////////////////////////////////////////////////////////////////////
    public class Vertex
    {
    public float x, y, z;
    public float xn, yn, zn;
    public float u, v;
    }
    public class Triangle
    {
    public Vertex vertex[] = new Vertex[3];
    }
    
    public class Sector
    {
    // Число треугольников в секторе
    public int numtriangles;
    // Список треугольников в секторе
    public Triangle[] triangle;
    }
    private Sector sector_legs;
    
	private final int[] num_rooms_in_level = {1,1,1,1,1,1,1,3};  
	
	/**
	 * Must stay above the arrays below, because a forward reference in their initializers would
	 * not compile.
	 */
	private int max_num_room = 30; 
	
    /**
     * Per-room mesh buffers, indexed by the slot passed to load_direct_LevelMenu and draw; slots
     * that were never loaded stay null.
     */
    public FloatBuffer[] mLevelPositions = new FloatBuffer[max_num_room];
    public FloatBuffer[] mLevelNormals = new FloatBuffer[max_num_room];
    public FloatBuffer[] mLevelTextureCoordinates = new FloatBuffer[max_num_room];
    
    private int[] num_vertices = new int[max_num_room];
    /**
     * Triangle count per room slot; draw issues three vertices per triangle.
     */
    private int[] num_treugs = new int[max_num_room];
       
    /**
     * Draws slot ind_num_room and needs a current GL context plus a prior successful load of that
     * slot.
     */
    public void draw(int ind_num_room)
    {
    	float dx = 0.0f;
    	float dy = 0.0f;
    	float dz = 0.0f;
    	
    	
     	GLES20.glUseProgram(mProgramHandle);        
		
 		// Uniform and attribute locations are looked up on every call rather than cached.
 		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");       
 		mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");      
 		mLightPosHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos");        
 		mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");        
 		mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");              
 		mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");         
 		mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");  	
 		
  		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		
		// Bind the texture to this unit.    
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle);        
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.  
		GLES20.glUniform1i(mTextureUniformHandle, 0);  		
		
		
		// Apply a ModelMatrix    
		
		Matrix.setIdentityM(mModelMatrix, 0);    
		
		 // dx, dy and dz are all zero, so the model matrix stays the identity.
		 Matrix.translateM(mModelMatrix, 0, dx, dy, dz);	
		
   		((Buffer) mLevelPositions[ind_num_room]).position(0);  
  		// Each buffer is rewound first, because glVertexAttribPointer reads from the buffer's
  		// current position.
  		GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false, 0, mLevelPositions[ind_num_room]);     
 		GLES20.glEnableVertexAttribArray(mPositionHandle);          
 		((Buffer) mLevelNormals[ind_num_room]).position(0);  
 		GLES20.glVertexAttribPointer(mNormalHandle, mNormalDataSize, GLES20.GL_FLOAT, false, 0, mLevelNormals[ind_num_room]);                 
 		GLES20.glEnableVertexAttribArray(mNormalHandle);       
 		((Buffer) mLevelTextureCoordinates[ind_num_room]).position(0);  
 		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false, 
 				0, mLevelTextureCoordinates[ind_num_room]);                     
 		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);  
 

 		
 		// The view-model product is uploaded as u_MVMatrix before mMVPMatrix is reused for the
 		// projection product, so this upload must come first.
 		Matrix.multiplyMM(mMVPMatrix, 0, GLSurfaceView.mViewMatrix, 0, mModelMatrix, 0);            
		GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);              
		
		
		// Pass in the combined matrix.     
		Matrix.multiplyMM(mMVPMatrix, 0, GLSurfaceView.mProjectionMatrix, 0, mMVPMatrix, 0);          
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);                    
		
		// Pass in the light position in eye space.        
		GLES20.glUniform3f(mLightPosHandle, GLSurfaceView.mLightPosInEyeSpace[0], GLSurfaceView.mLightPosInEyeSpace[1],
				GLSurfaceView.mLightPosInEyeSpace[2]);        
		
         // Vertex count is three per triangle; for example, 100 triangles draw 300 vertices.
         GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3*num_treugs[ind_num_room]);         	
    
    }

    /**
     * Loads the ETC1 texture only for level 0; other levels leave mTextureDataHandle unchanged.
     */
    public void loadGLTexture_level() 
    {
    	if (GLSurfaceView.num_level == 0)
    	{ 
    	mTextureDataHandle = TextureHelper.loadTextureETC1Assets(context, "text_level06.pkm");
    	}
    }
    
}
