/*
 * Draws solid-colour geometry with a minimal GL ES 2.0 program: a vertex shader passing vPosition
 * straight through and a fragment shader filling with the vColor uniform. Each draw method gets a
 * newly linked program from getProgram, points vPosition at the caller's float buffer, sets the
 * colour, draws and deletes the program. Every method needs a current GL context on the calling
 * thread.
 */
package com.ralviria.recordlib.service.glrecoder;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Util {
	
	/**
	 * Bytes per float, used to turn coordinates per vertex into a stride; for example 3
	 * coordinates give a 12-byte stride.
	 */
	public static final int LENGTH = 4;
	public final String vertexShaderCode =
		    "attribute vec4 vPosition;" +
		    "void main() {" +
		    "  gl_Position = vPosition;" +
		    "}";
	
	public final String fragmentShaderCode =
		    "precision mediump float;" +
		    "uniform vec4 vColor;" +
		    "void main() {" +
		    "  gl_FragColor = vColor;" +
		    "}";

	public int loadShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		
		return shader;
	}
	

	public void draw(int coordsPerVertex, FloatBuffer vertexBuffer, float[] color){
		// Every draw compiles, links and binds a fresh program and a fresh pair of shaders, and
		// deletes them again once drawn.
		int mProgram = this.getProgram();
		// Handles are looked up on every draw because every draw links a new program.
		int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");

		GLES20.glEnableVertexAttribArray(mPositionHandle);

		int vertexStride = coordsPerVertex * Util.LENGTH;
		GLES20.glVertexAttribPointer(mPositionHandle, coordsPerVertex,
				GLES20.GL_FLOAT, false,
				vertexStride, vertexBuffer);
		
		int mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");

	    GLES20.glUniform4fv(mColorHandle, 1, color, 0);

	    // Draws exactly 3 vertices, one triangle, from the start of vertexBuffer, whatever its
	    // length.
	    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3);
	    
	    GLES20.glDisableVertexAttribArray(mPositionHandle);
	    GLES20.glDeleteProgram(mProgram);
	}
	
	/**
	 * drawOrder is read only for its length, the index count; the indices themselves come from
	 * drawListBuffer as unsigned shorts.
	 */
	public void draw(int coordsPerVertex, FloatBuffer vertexBuffer, float[] color, 
			short[] drawOrder, ShortBuffer drawListBuffer){
		int mProgram = this.getProgram();
		int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");

		GLES20.glEnableVertexAttribArray(mPositionHandle);

		int vertexStride = coordsPerVertex * Util.LENGTH;
		GLES20.glVertexAttribPointer(mPositionHandle, coordsPerVertex,
				GLES20.GL_FLOAT, false,
				vertexStride, vertexBuffer);
		
		int mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");

	    GLES20.glUniform4fv(mColorHandle, 1, color, 0);
		
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glDeleteProgram(mProgram);
	}
	
	/**
	 * Leaves the new program current via glUseProgram, so callers can set attributes and uniforms
	 * on it at once. Deleting the shaders after linking only flags them; they stay attached until
	 * the program is deleted.
	 */
	public int getProgram(){
		int vertexShader = this.getVertexShader();
		int fragmentShader = this.getFragmentShader();
		int mProgram = GLES20.glCreateProgram();

		GLES20.glAttachShader(mProgram, vertexShader);
		GLES20.glAttachShader(mProgram, fragmentShader);
		GLES20.glLinkProgram(mProgram);
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);

		GLES20.glUseProgram(mProgram);
		
		return mProgram;
	}
	
	public int getVertexShader(){
		return this.loadShader(GLES20.GL_VERTEX_SHADER, this.vertexShaderCode);
	}
	
	public int getFragmentShader(){
		return this.loadShader(GLES20.GL_FRAGMENT_SHADER, this.fragmentShaderCode);
	}
}
