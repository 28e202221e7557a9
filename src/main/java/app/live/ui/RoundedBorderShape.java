/*
 * Shape that draws a rounded rectangle filled with fillColor and, when strokeWidth is positive,
 * outlines it in strokeColor on top of the fill. Both passes use the shape's own anti-aliased
 * paint, not the one handed to draw, and inset the rectangle by half the stroke width.
 */
package app.live.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class RoundedBorderShape extends Shape {  
	    public int cornerRadius, strokeWidth,fillColor,strokeColor;    
	    public Paint paint;    
	    public RoundedBorderShape(int strokeWidth,int strokeColor,int fillColor,int cornerRadius)    {      
	    paint = new Paint(Paint.ANTI_ALIAS_FLAG);        
	    this.strokeWidth= strokeWidth;        
	    this.strokeColor = strokeColor;  
	    this.fillColor = fillColor;
	  	    this.cornerRadius= cornerRadius;    
	   } 
	
	    
	   @Override
	   public void draw(Canvas canvas, Paint paint)    {   
	    // view的宽。      
	    float w = getWidth();        
	    // view的高。  
	    float h = getHeight();      
	     
	    canvas.drawARGB(0, 0, 0, 0);
	    // Bounds narrower or shorter than the stroke width draw nothing.
	    if (w < strokeWidth || h < strokeWidth )      	    return;       

		this.paint.setStyle(Paint.Style.FILL);  
	    this.paint.setColor(fillColor);       
	    // Example: stroke 4, width 100 and height 50 give a rectangle from 2,2 to 98,48. A 4-pixel
	    // stroke centred on that edge reaches exactly 0 and 100, so it stays inside the bounds.
	    canvas.drawRoundRect(new RectF(strokeWidth *1f/2, strokeWidth *1f/2,  
	        w-strokeWidth *1f/2, h-strokeWidth*1f/2),cornerRadius, cornerRadius, this.paint);    
	    
	    if (strokeWidth > 0) {        
	    	this.paint.setStyle(Paint.Style.STROKE);  
	    	this.paint.setColor(this.strokeColor);            
	    	this.paint.setStrokeWidth(strokeWidth);            
	    	canvas.drawRoundRect(new RectF(strokeWidth *1f/2, strokeWidth *1f/2,  
	        w-strokeWidth *1f/2, h-strokeWidth *1f/2), cornerRadius, cornerRadius, this.paint);  
	    }   
	   }
	}
