/*
 * TextView holding an int that setNumber stores while displaying a fresh random value from 0 to 99
 * instead.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

public class CountView extends TextView{

	public Random random = new Random();
	public int number;
	
	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
		this.setText("" + random.nextInt(100));
	}
}
