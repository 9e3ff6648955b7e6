/*
 * Loads one door mesh from two asset text files, turns it into flat non-indexed position, normal
 * and texture-coordinate buffers, builds a shader program, and draws the mesh at a given place
 * with one of fifteen ETC1 textures. load_Door01 fills the buffers and mProgramHandle,
 * loadGLTexture fills mTextureDataHandle, and draw reads both, so both loaders must run before the
 * first draw. The fragment shader and the texture slot depend on the static
 * GLSurfaceView.num_level, and draw also reads that class's view and projection matrices and light
 * position. The same buffers and program are reused for every door drawn.
 */
package ua.org.allevio.v1510.maze3d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.BufferedReader;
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

public class Door01 {
    /**
     * Used to size the direct byte buffers, so 54 floats take 216 bytes.
     */
    private final int mBytesPerFloat = 4;
    private final int mPositionDataSize = 3;
    private final int mNormalDataSize = 3;
    private final int mTextureCoordinateDataSize = 2;
    public FloatBuffer mDoorPositions;
    public FloatBuffer mDoorNormals;
    public FloatBuffer mDoorTextureCoordinates;
    private Sector sector_legs;
    /**
     * The data file must supply at least 12 vertex lines, and only the first 12 are read.
     */
    public final int num_vertices = 4*3;
    /**
     * Six triangles, so draw issues 18 vertices.
     */
    public final int num_treugs = 2*3;
    private float[] vertices;
    private float[] normals;
    private float[] texture;
    private int mProgramHandle;
    private int mMVPMatrixHandle;
    private int mMVMatrixHandle;
    private int mLightPosHandle;
    private int mPositionHandle;
    private int mNormalHandle;
    private int mTextureUniformHandle;
    private int mTextureCoordinateHandle;
    /**
     * Twenty slots, of which loadGLTexture fills 0 to 14; draw picks one by level and texture
     * number.
     */
    private int[] mTextureDataHandle = new int[20];
    private float[] mModelMatrix = new float[16];
    /**
     * Scratch matrix reused in draw, first holding view times model and then projection times
     * that.
     */
    private float[] mMVPMatrix = new float[16];
    private Context context;


    /**
     * Only stores the context, through which both loaders later read assets and raw resources.
     */
    public Door01(Context passed_context)
    {
        context = passed_context;
    }

    /**
     * The same vertex shader is used for every level.
     */
    protected String getVertexShader()
    {
        return RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_vertex_shader_tex_and_light);
    }

    /**
     * Level 4 gets its own fragment shader; any other level, including values below 1, gets the
     * level 1-3 shader.
     */
    protected String getFragmentShader() {
        String result = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);
        if ((GLSurfaceView.num_level < 4)||(GLSurfaceView.num_level > 4)) {
            result = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_1_3);
        }
        if (GLSurfaceView.num_level == 4) {
            result = RawResourceReader.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader_tex_and_light_level_4);
        }
        return result;
    }


    // ********** загрузка модельки двери из файлов ************

    // ***** дверь, треугольники, нормали, текстуры *****


    public class Sector {
        /**
         * Count of entries in triangle, set to num_treugs by load_Door01.
         */
        public int numtriangles;
        public Triangle[] triangle;
    }

    /**
     * One mesh corner holding the position, texture coordinates and normal copied from the loaded
     * arrays.
     */
    public class Vertex {
        public float		x,y,z;		// позиция
        public float		u,v;        // координаты текстуры
        public float		xn,yn,zn;	// нормаль
    }

    /**
     * Holds three separate Vertex objects, so a vertex shared by two triangles is stored twice.
     */
    public class Triangle {
        public Vertex[]	vertex = new Vertex[3];	// массив из 3 указателей на вершины
    }


    // процедура для загрузки треугольника и определения его свойств в рабочий массив

    public void load_Door01 () { // соберем двери

        // Any read or parse failure below logs and returns early, leaving the buffers and the
        // program unset for draw.
        sector_legs = new Sector();

        // Working arrays hold 3 floats per vertex for position and normal (36 each), 2 for texture
        // (24), and 3 indices per triangle (18).
        float[] legs_vertic = new float[num_vertices*3];
        float[] legs_normal = new float[num_vertices*3];
        float[] legs_textures = new float[num_vertices*2];
        int[] legs_treugs = new int[num_treugs*3];

        //*** vertics ***
        // Load the corrdinates of the vertices from the external file
        List<String> lines = null;
        int num_vertic;
        try {
            String fileName = "door01_data.txt";
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)));
            String line;
            while ((line=reader.readLine()) != null) {
                // Comment lines, blank lines and any line starting with vertics are skipped; every
                // other line counts as data, in file order.
                if (!line.startsWith("//")&&!line .trim().equals("") &&!line.startsWith("vertics")) {
                    if (lines == null)
                        lines = new ArrayList<>();
                    lines.add(line);
                }
            }
            reader.close();
            // If the file had no data lines, lines is still null and the get throws, which the
            // catch turns into an early return; fewer than 12 lines throws the same way.
            for (num_vertic = 0; num_vertic < num_vertices; num_vertic++) {
                String s = lines.get(num_vertic);
                StringTokenizer tok = new StringTokenizer(s);
                // Each line holds eight whitespace-separated numbers: position x y z, then normal
                // x y z, then u v; vertex n fills slots 3n to 3n+2 and 2n to 2n+1.
                legs_vertic[num_vertic*3+0] = Float.valueOf(tok.nextToken());
                legs_vertic[num_vertic*3+1] = Float.valueOf(tok.nextToken());
                legs_vertic[num_vertic*3+2] = Float.valueOf(tok.nextToken());

                legs_normal[num_vertic*3+0] = Float.valueOf(tok.nextToken());
                legs_normal[num_vertic*3+1] = Float.valueOf(tok.nextToken());
                legs_normal[num_vertic*3+2] = Float.valueOf(tok.nextToken());

                legs_textures[num_vertic*2+0] = Float.valueOf(tok.nextToken());
                legs_textures[num_vertic*2+1] = Float.valueOf(tok.nextToken());
            }
            // Cleared so the triangle file starts a fresh list.
            lines=null;
        } catch (Exception e) {
            // Catch any exceptions.
            Log.e("read", "read error", e);
            return;
        }

        //*** trianlgs ***
        // Load the vertex indices of the triangles from the external file
        lines = null;
        int num_treug;
        int vertices_in_face;
        try {
            String fileName = "door01_treugs.txt";
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)));
            String line;
            while ((line=reader.readLine()) != null) {
                // Same filtering as for the vertex file, except that lines starting with treugs
                // are skipped.
                if (!line.startsWith("//")&&!line .trim().equals("") &&!line.startsWith("treugs")) {
                    if (lines == null)
                        lines = new ArrayList<>();
                    lines.add(line);
                }
            }
            reader.close();
            for (num_treug = 0; num_treug < num_treugs; num_treug++) {
                String s = lines.get(num_treug);
                StringTokenizer tok = new StringTokenizer(s);
                // The first token of each face line is read but not used, and the next three are
                // vertex indices.
                vertices_in_face = Integer.valueOf(tok.nextToken());
                legs_treugs[num_treug * 3 + 0] = Integer.valueOf(tok.nextToken());
                legs_treugs[num_treug * 3 + 1] = Integer.valueOf(tok.nextToken());
                legs_treugs[num_treug * 3 + 2] = Integer.valueOf(tok.nextToken());
            }
        } catch (Exception e) {
            // Catch any exceptions.
            Log.e("read", "read error", e);
            return;
        }

        int counter = 0;
        int index_temp;
        Triangle triangle;

        sector_legs.numtriangles = num_treugs;
        sector_legs.triangle = new Triangle[sector_legs.numtriangles];

        // Expands the index list into per-triangle copies of the three referenced vertices.
        for (int loop = 0; loop < num_treugs; loop++) {

            triangle = new Triangle();

            triangle.vertex[0] = new Vertex();
            // Indices are zero-based: index 5 selects legs_vertic entries 15 to 17 and
            // legs_textures entries 10 and 11. An index below 0 or above 11 throws here, outside
            // any catch.
            index_temp = (legs_treugs[loop*3+0]);
            triangle.vertex[0].x = legs_vertic[index_temp*3+0];
            triangle.vertex[0].y = legs_vertic[index_temp*3+1];
            triangle.vertex[0].z = legs_vertic[index_temp*3+2];
            triangle.vertex[0].xn = legs_normal[index_temp*3+0];
            triangle.vertex[0].yn = legs_normal[index_temp*3+1];
            triangle.vertex[0].zn = legs_normal[index_temp*3+2];
            triangle.vertex[0].u = legs_textures[index_temp*2+0];
            triangle.vertex[0].v = legs_textures[index_temp*2+1];

            triangle.vertex[1] = new Vertex();
            index_temp = (legs_treugs[loop*3+1]);
            triangle.vertex[1].x = legs_vertic[index_temp*3+0];
            triangle.vertex[1].y = legs_vertic[index_temp*3+1];
            triangle.vertex[1].z = legs_vertic[index_temp*3+2];
            triangle.vertex[1].xn = legs_normal[index_temp*3+0];
            triangle.vertex[1].yn = legs_normal[index_temp*3+1];
            triangle.vertex[1].zn = legs_normal[index_temp*3+2];
            triangle.vertex[1].u = legs_textures[index_temp*2+0];
            triangle.vertex[1].v = legs_textures[index_temp*2+1];

            triangle.vertex[2] = new Vertex();
            index_temp = (legs_treugs[loop*3+2]);
            triangle.vertex[2].x = legs_vertic[index_temp*3+0];
            triangle.vertex[2].y = legs_vertic[index_temp*3+1];
            triangle.vertex[2].z = legs_vertic[index_temp*3+2];
            triangle.vertex[2].xn = legs_normal[index_temp*3+0];
            triangle.vertex[2].yn = legs_normal[index_temp*3+1];
            triangle.vertex[2].zn = legs_normal[index_temp*3+2];
            triangle.vertex[2].u = legs_textures[index_temp*2+0];
            triangle.vertex[2].v = legs_textures[index_temp*2+1];

            // counter always equals loop at this point.
            sector_legs.triangle[counter] = triangle;

            ++counter;
        }

        // Flattened, non-indexed layout: 6 triangles of 3 vertices give 54 position floats, 54
        // normal floats and 36 texture floats, in triangle order.
        vertices = new float[sector_legs.numtriangles*3*3];
        normals = new float[sector_legs.numtriangles*3*3];
        texture = new float[sector_legs.numtriangles*3*2];
        counter = 0;
        int counter_indx = 0;
        int counter_texture = 0;

        // Walks the triangles and their vertices in order, writing each into three parallel
        // arrays, each with its own cursor.
        for (Triangle treug : sector_legs.triangle) {
            for (Vertex ver : treug.vertex) {
                vertices[counter++] = ver.x;
                vertices[counter++] = ver.y;
                vertices[counter++] = ver.z;
                normals[counter_indx++] = ver.xn;
                normals[counter_indx++] = ver.yn;
                normals[counter_indx++] = ver.zn;
                texture[counter_texture++] = ver.u;
                texture[counter_texture++] = ver.v;
            }
        }

        // ************* тело двери ****************

        // Convert to buffers
        mDoorPositions = ByteBuffer.allocateDirect(vertices.length * mBytesPerFloat)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // GLES20 reads client-side attribute data from direct, native-order buffers; position(0)
        // rewinds after put so reading starts at the first float.
        mDoorPositions.put(vertices).position(0);

        mDoorNormals = ByteBuffer.allocateDirect(normals.length * mBytesPerFloat)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mDoorNormals.put(normals).position(0);

        mDoorTextureCoordinates = ByteBuffer.allocateDirect(texture.length * mBytesPerFloat)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mDoorTextureCoordinates.put(texture).position(0);

        // Compile the two shaders and link the program, in order to render the door on screen
        // Otherwise, if we did that every time we render a new frame, we would experience shader compilation stutter.
        String vertexShader = getVertexShader();
        String fragmentShader = getFragmentShader();
        int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        // Attribute names are passed in the order position, normal, texture coordinate, matching
        // the names draw looks up later.
        mProgramHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_Position",  "a_Normal", "a_TexCoordinate"});

    }

    /**
     * Draws the door with its origin at door_x, door_y, door_z: nap picks the orientation and
     * slide axis, dlina the slide amount, and numtextur a base texture from 0 to 4.
     */
    public void draw(float door_x, float door_y, float door_z, int nap, float dlina, int numtextur){

        // Maps the base texture to a slot group: level 3 uses slots 5-9, levels 5 and 6 use 10-14,
        // and all other levels use 0-4; for example, numtextur 2 on level 5 gives slot 12,
        // door_ice_green.pkm.
        if(GLSurfaceView.num_level==3) numtextur = numtextur + 5;
        if(GLSurfaceView.num_level==5) numtextur = numtextur + 10;
        if(GLSurfaceView.num_level==6) numtextur = numtextur + 10;

        // Set our per-vertex lighting program.
        GLES20.glUseProgram(mProgramHandle);

        // Set program handles for door drawing.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        // Locations are queried again on every call rather than cached at load time.
        mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
        mLightPosHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos");
        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
        mPositionHandle = GLES20.glGetAttribLocation((mProgramHandle), "a_Position");
        mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation((mProgramHandle), "a_TexCoordinate");

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle[numtextur]);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(mTextureUniformHandle, 0);

        float dx = door_x;
        float dy = door_y;
        // nap 0 moves along x by dlina - 0.5 and nap 1 moves along y by 0.5 - dlina; with door_x 3
        // and dlina 0.2, nap 0 gives dx 2.7. Any other nap value leaves the position unchanged.
        if(nap==0) dx = door_x - 0.5f  + dlina;
        if(nap==1) dy = door_y + 0.5f  - dlina;

        // Set the ModelView matrix.
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, dx,dy,door_z);

        // The mesh is turned 180 degrees about z by default and 90 degrees for nap 1; zrot2 is
        // never 0, so the rotation always applies.
        float zrot2 = 180f;
        if(nap==1) zrot2 = 90f;

        if(zrot2!=0) Matrix.rotateM(mModelMatrix, 0, zrot2,0.0f,0.0f,1.0f);


        // glVertexAttribPointer starts reading at the buffer's current position, so each buffer is
        // rewound before it is passed.
        mDoorPositions.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false,
                0, mDoorPositions);
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        mDoorNormals.position(0);
        GLES20.glVertexAttribPointer(mNormalHandle, mNormalDataSize, GLES20.GL_FLOAT, false,
                0, mDoorNormals);
        GLES20.glEnableVertexAttribArray(mNormalHandle);

        mDoorTextureCoordinates.position(0);
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false,
                0, mDoorTextureCoordinates);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);


        // This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
        // (which currently contains model * view).
        Matrix.multiplyMM(mMVPMatrix, 0, GLSurfaceView.mViewMatrix, 0, mModelMatrix, 0);

        // Pass in the modelview matrix.
        GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);

        // This multiplies the modelview matrix by the projection matrix, and stores the result in the MVP matrix
        // (which now contains model * view * projection).
        Matrix.multiplyMM(mMVPMatrix, 0, GLSurfaceView.mProjectionMatrix, 0, mMVPMatrix, 0);

        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

        // Pass in the light position in eye space.
        GLES20.glUniform3f(mLightPosHandle, GLSurfaceView.mLightPosInEyeSpace[0], GLSurfaceView.mLightPosInEyeSpace[1], GLSurfaceView.mLightPosInEyeSpace[2]);


        // Non-indexed draw of all 18 vertices in the buffers.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3*num_treugs);

    }


    /**
     * Fills slots 0 to 14 with ETC1 textures from assets: slots 0-4 hold the base doors, 5-9 the
     * level 3 doors, and 10-14 the ice doors.
     */
    public void loadGLTexture() { // загрузка текстур
        mTextureDataHandle[0] = TextureHelper.loadTextureETC1Assets(context, "door00_texture.pkm");
        mTextureDataHandle[1] = TextureHelper.loadTextureETC1Assets(context, "door01_texture.pkm");
        mTextureDataHandle[2] = TextureHelper.loadTextureETC1Assets(context, "door02_texture.pkm");
        mTextureDataHandle[3] = TextureHelper.loadTextureETC1Assets(context, "door03_texture.pkm");
        mTextureDataHandle[4] = TextureHelper.loadTextureETC1Assets(context, "door04_texture.pkm");
        //------
        mTextureDataHandle[5] = TextureHelper.loadTextureETC1Assets(context, "door00_level3_texture.pkm");
        mTextureDataHandle[6] = TextureHelper.loadTextureETC1Assets(context, "door01_level3_texture.pkm");
        mTextureDataHandle[7] = TextureHelper.loadTextureETC1Assets(context, "door02_level3_texture.pkm");
        mTextureDataHandle[8] = TextureHelper.loadTextureETC1Assets(context, "door03_level3_texture.pkm");
        mTextureDataHandle[9] = TextureHelper.loadTextureETC1Assets(context, "door04_level3_texture.pkm");
        //------
        mTextureDataHandle[10] = TextureHelper.loadTextureETC1Assets(context, "door_ice.pkm");
        mTextureDataHandle[11] = TextureHelper.loadTextureETC1Assets(context, "door_ice_yellow.pkm");
        mTextureDataHandle[12] = TextureHelper.loadTextureETC1Assets(context, "door_ice_green.pkm");
        mTextureDataHandle[13] = TextureHelper.loadTextureETC1Assets(context, "door_ice_red.pkm");
        mTextureDataHandle[14] = TextureHelper.loadTextureETC1Assets(context, "door_ice_blue.pkm");
    }
}
