/*
 * Keeps one shared Typeface loaded from app assets and sizes text in pixels relative to the
 * screen's long side.
 */
package utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

public class FontHelper {
	public static Typeface font;

	/**
	 * Loads its font only when none is set yet.
	 */
	public FontHelper(AssetManager assets) {
		if(font==null){
			font = Typeface.createFromAsset(assets,"fonts/PoetsenOne-Regular.ttf");
		}

	}
	
	/**
	 * Replaces any font already loaded, unlike the AssetManager constructor.
	 */
	public FontHelper(Context context) {
			font = Typeface.createFromAsset(context.getAssets(), "font/dosis_bold.otf");
			
	}
	
public static void ensureFontLoaded(Context context){
	if(font==null){
		new FontHelper(context);
	}
		
}
	
	public static void setButtonTextScaled(Button button,int textSize) {
		// If longSide is 1920 and textSize is 20, the result is 1920 * 40 / 1280 = 60 pixels.
		float scaledFontSize = CoinDisplayHelper.longSide * (textSize*2) / 1280;
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledFontSize);
	}
	public static void setTextViewScaled(TextView textView,int textSize) {
		float scaledFontSize = CoinDisplayHelper.longSide * (textSize*2) / 1280;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledFontSize);
	}

}
