/*
 * Draws its drawable as a circular image cut out by a BitmapShader, with an optional coloured ring
 * and drop shadow behind it. The constructor reads the border and shadow settings from styled
 * attributes. onDraw turns the drawable into a bitmap, stores the smaller view side as diameter,
 * scales the bitmap to that square and paints two concentric circles. onMeasure uses the spec
 * sizes, falling back to the diameter from the last draw when a spec is neither EXACTLY nor
 * AT_MOST.
 */
package utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.selnozo.skipbo.R;
import com.selnozo.skipbo.ResourceIds;

public class CircularImage extends AppCompatImageView
{
    private int borderWidth;

    private Paint imagePaint;

    private Paint borderPaint;

    /**
     * This is the side of the square the image is drawn in. It is 0 until onDraw first runs with a
     * non-null bitmap, so a measure before that falls back to 0 (height 2).
     */
    private int diameter;


  public CircularImage(Context context, AttributeSet attrs)
  {
    this(context, attrs, R.attr.circularImageViewStyle);
  }

  public CircularImage(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.imagePaint = new Paint();
    this.imagePaint.setAntiAlias(true);
    this.borderPaint = new Paint();
    this.borderPaint.setAntiAlias(true);
    // The attributes are read by index into ResourceIds.resourceIds: 0 turns the border on
    // (default true), 1 is its colour (default white), 2 its width, and 3 turns the shadow on
    // (default false).
    TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.resourceIds, defStyleAttr, 0);
    if (typedArray.getBoolean(0, true))
    {
      // The default border is 4 dp rounded to pixels: at density 2.0, (int)(0.5 + 8.0) gives 8 px.
      int defaultBorderWidth = (int)(0.5F + 4.0F * getContext().getResources().getDisplayMetrics().density);
      int width = typedArray.getDimensionPixelOffset(2, defaultBorderWidth);
      setBorderWidth(width);
      setBorderColor(typedArray.getColor(1, Color.WHITE));
    }
    if (typedArray.getBoolean(3, false))
      enableShadow();
    typedArray.recycle();
  }

  private int measureHeight(int measureSpec)
  {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    // Neither EXACTLY nor AT_MOST: fall back to the last drawn diameter
    if ((mode != View.MeasureSpec.EXACTLY) && (mode != View.MeasureSpec.AT_MOST))
      size = this.diameter;
    // Two pixels are added in every mode, so an EXACTLY spec of 100 px yields a measured height of
    // 102.
    return size + 2;
  }

  private int measureWidth(int measureSpec)
  {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    if ((mode == View.MeasureSpec.EXACTLY) || (mode == View.MeasureSpec.AT_MOST))
      return size;
    // Unlike the height, the width gets no extra pixels.
    return this.diameter;
  }

  public void enableShadow()
  {
    // The border paint's shadow is drawn in a software layer.
    setLayerType(View.LAYER_TYPE_SOFTWARE, this.borderPaint);
    // The shadow has radius 4 and is offset 2 px downward, so it shows below the border circle.
    this.borderPaint.setShadowLayer(4.0F, 0.0F, 2.0F, Color.BLACK);
  }

  public Bitmap drawableToBitmap(Drawable drawable)
  {
    if (drawable == null)
      return null;
    if ((drawable instanceof BitmapDrawable))
      return ((BitmapDrawable)drawable).getBitmap();
    // Returns null only when both intrinsic sizes are zero. A side with no size (-1, as for a
    // colour) or a zero side is drawn 1 px wide.
    if ((drawable.getIntrinsicWidth() == 0) && (drawable.getIntrinsicHeight() == 0))
      return null;
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    // The drawable is converted again on every draw. A null drawable, or one with zero intrinsic
    // width and height, draws nothing.
    Bitmap bitmap = drawableToBitmap(getDrawable());
    if (bitmap != null)
    {
      this.diameter = getWidth();
      if (getHeight() < this.diameter)
        this.diameter = getHeight();
      try
      {
        // At zero diameter no shader is created, and the paint keeps whatever shader it had
        // before.
        if (this.diameter != 0)
        {
          // The bitmap is stretched to a diameter by diameter square without filtering, so a
          // non-square image loses its aspect ratio. CLAMP repeats edge pixels past the bitmap.
          BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, this.diameter, this.diameter, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
          this.imagePaint.setShader(shader);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Border circle first, then the image circle inside it
      canvas.drawCircle(this.borderWidth + (this.diameter - 2 * this.borderWidth) / 2, this.borderWidth + (this.diameter - 2 * this.borderWidth) / 2, this.borderWidth + (this.diameter - 2 * this.borderWidth >> 1) - 4.0F, this.borderPaint);
      canvas.drawCircle(this.borderWidth + (this.diameter - 2 * this.borderWidth) / 2, this.borderWidth + (this.diameter - 2 * this.borderWidth) / 2, (this.diameter - 2 * this.borderWidth >> 1) - 4.0F, this.imagePaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
  }

  public void setBorderColor(int color)
  {
    if (this.borderPaint != null)
      this.borderPaint.setColor(color);
    invalidate();
  }

  public void setBorderWidth(int width)
  {
    // The border width only changes the drawn radii, but requestLayout is also called before
    // invalidate to trigger a remeasure.
    this.borderWidth = width;
    requestLayout();
    invalidate();
  }

}
