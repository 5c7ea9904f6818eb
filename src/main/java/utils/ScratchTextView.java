/*
 * Shows text under a scratch-off cover: an offscreen bitmap filled with a gradient and a cover
 * image is drawn over the text, and touch strokes are painted into it with a CLEAR transfer mode,
 * erasing pixels to uncover the text. After each committed stroke, and only when a RevealListener
 * is set, a background task measures the share of fully transparent pixels in the bitmap and
 * reports it. At 0.9 or more the view counts as revealed and onRevealed runs once. The bitmap
 * exists only after onSizeChanged, so drawing and touch handling depend on the view having been
 * laid out.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selnozo.skipbo.R;

import java.util.concurrent.atomic.AtomicInteger;

public class ScratchTextView extends AppCompatTextView {

    private Paint mPaint;
    private Paint gradientPaint;

    /**
     * Last transparent fraction, 0 to 1, from a finished RatioTask; written only in onPostExecute
     * on the UI thread.
     */
    private float scratchRatio;

    /**
     * Cover layer sized to the view; strokes erase it and onDraw paints it over the text.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Current stroke segment; commitStroke draws it into mBitmap and restarts it at the last
     * point.
     */
    private Path mPath;
    private Path touchPath;
    private Paint mBitmapPaint;
    /**
     * Last accepted touch point, used as the control point of the next curve.
     */
    private float mX;
    private float mY;

    private BitmapDrawable coverDrawable;
    private RevealListener revealListener;
    // Counted up on the UI thread and down on the task's background thread.
    private final AtomicInteger ratioTaskCount = new AtomicInteger();

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setRevealListener(RevealListener listener) {
        this.revealListener = listener;
    }
    private void init() {

        ratioTaskCount.set(0);
        touchPath = new Path();
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.BEVEL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // setStrokeWidth multiplies by 12, so the stroke starts 72 pixels wide.
        setStrokeWidth(6);

        gradientPaint = new Paint();

        this.mPath = new Path();
        this.mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        Bitmap drawableBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.scratchcard);
        coverDrawable = new BitmapDrawable(getResources(), drawableBitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Recreated on every size change, so earlier scratches are lost and the cover starts whole
        // again.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        final Rect bounds = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        coverDrawable.setBounds(bounds);

        int startGradient = ContextCompat.getColor(getContext(), R.color.scratch_start_gradient);
        int endGradient = ContextCompat.getColor(getContext(), R.color.scratch_end_gradient);

        // Vertical gradient over the view's height, painted under the cover image.
        final Shader textShader = new LinearGradient(0, 0, 0, getHeight(),
                startGradient, endGradient, Shader.TileMode.MIRROR);

        gradientPaint.setShader(textShader);

        mCanvas.drawRect(bounds, gradientPaint);
        coverDrawable.draw(mCanvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw so the cover lies over the text; the uncommitted path is then
        // drawn with the same clearing paint.
        canvas.drawBitmap(mBitmap, 0f, 0f, mBitmapPaint);

        canvas.drawPath(mPath, mPaint);
    }

    private void startStroke(float x, float y) {

        // Starts a fresh path at the touch point without drawing anything into the bitmap.
        mPath.reset();
        mPath.moveTo(x, y);

        this.mX = x;
        this.mY = y;
    }

    private void extendStroke(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Moves under 4 pixels on both axes are skipped and the point is not updated. From
        // (10,10), a move to (12,13) is skipped, while (15,11) curves toward the midpoint
        // (12.5,10.5) and then runs on to (15,11).
        if (dx >= 4 || dy >= 4) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            // Each accepted move is committed at once, which draws it into the bitmap and may
            // start a ratio task.
            commitStroke();
        }

        touchPath.reset();
        touchPath.addCircle(this.mX, this.mY, 30, Path.Direction.CW);
    }

    public int getColor() {

        return mPaint.getColor();
    }
    /**
     * True once 90 percent of the bitmap's pixels are fully transparent.
     */
    public boolean isRevealed() {

        return scratchRatio >= 0.9f;
    }

    private void updateRevealRatio() {

        if (!isRevealed() && revealListener != null) {

            int[] bounds = getTextBounds();

            // at most two ratio calculations run at the same time
            if (ratioTaskCount.get() > 1) {
                return;
            }
            // Counted up before execute and down in the task's finally, so a failing calculation
            // still frees its slot.
            ratioTaskCount.incrementAndGet();

            RatioTask task = new RatioTask();
            task.execute(bounds[0], bounds[1], bounds[2] - bounds[0], bounds[3] - bounds[1]);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RatioTask extends AsyncTask<Integer, Void, Float> {

        @Override
        protected Float doInBackground(Integer... bound) {

            try {

                // The ratio is taken over every pixel of mBitmap.
                return TransparencyCalculator.getTransparentRatio(mBitmap);

            } finally {

                ratioTaskCount.decrementAndGet();
            }
        }

        @Override
        public void onPostExecute(Float ratio) {

            // Runs on the UI thread. Once revealed, later results are ignored, so onRevealed fires
            // at most once; onProgress fires only when the ratio changed.
            if (!isRevealed()) {

                float last = scratchRatio;
                scratchRatio = ratio;

                if (last != ratio) revealListener.onProgress(ScratchTextView.this, ratio);
                if (isRevealed()) revealListener.onRevealed(ScratchTextView.this);
            }
        }
    }
    /**
     * Returns the right edge and the bottom plus height of the text's bounds: left 2, width 100,
     * bottom 5 and height 30 give {102, 35}.
     */
    private static int[] measureTextSize(String text, Paint paint) {

        Rect bound = new Rect();
        int len = text.length();
        paint.getTextBounds(text, 0, len, bound);

        return new int[]{bound.left + bound.width(), bound.bottom + bound.height()};
    }

    private int[] getTextBounds() {

        return computeTextBounds(1);
    }

    private int[] computeTextBounds(float scale) {

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        int centerX = canvasWidth / 2;
        int centerY = canvasHeight/ 2;

        int left = 0;
        int top = 0;

        TextPaint textPaint = getPaint();
        int[] textBounds = measureTextSize(getText().toString(), textPaint);
        int textWidth = textBounds[0];
        int textHeight = textBounds[1];
        int line = getLineCount();

        textHeight *= line;
        textWidth /= line;

        int boundsHeight = textHeight > canvasHeight ? canvasHeight - (paddingBottom + paddingTop) : (int) (textHeight * scale);
        int boundsWidth = textWidth > canvasWidth ? canvasWidth - (paddingLeft + paddingRight) : (int) (textWidth * scale);

        final int gravity = getGravity();

        if ((gravity & Gravity.LEFT) != Gravity.LEFT) {

            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) left = canvasWidth - paddingRight - boundsWidth;
            else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) left = centerX - boundsWidth / 2;
        }
        else left = paddingLeft;

        if ((gravity & Gravity.TOP) != Gravity.TOP) {

            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) top = canvasHeight - paddingBottom - boundsHeight;
            else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) top = centerY - boundsHeight / 2;
        }
        else top = paddingTop;

        return new int[]{left, top, left + boundsWidth, top + boundsHeight};
    }

    /**
     * Draws the pending path into the bitmap with the clearing paint, then restarts it at the last
     * point so the next segment joins on; each commit asks for a new ratio.
     */
    private void commitStroke() {

        mPath.lineTo(this.mX, this.mY);
        mCanvas.drawPath(mPath, mPaint);
        touchPath.reset();
        mPath.reset();
        mPath.moveTo(this.mX, this.mY);
        updateRevealRatio();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Every event is consumed; only down, move and up lead to a redraw.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;

            case MotionEvent.ACTION_MOVE: //Finger Press Hold
                extendStroke(x, y);
                break;

            case MotionEvent.ACTION_UP: //Finger Release
                // Release commits what is left of the path, so a tap with no move still erases at
                // the touch point.
                commitStroke();
                break;

            // Other actions, such as cancel, are consumed without committing or redrawing.
            default:
                return true;
        }

        invalidate();
        return true;
    }
    public void setStrokeWidth(int width) {

        // The given width is multiplied by 12, so 6 gives a 72-pixel stroke.
        mPaint.setStrokeWidth(width * 12f);
    }
    /**
     * Called from onPostExecute on the UI thread: onProgress with the new transparent fraction,
     * onRevealed once it reaches 0.9.
     */
    public interface RevealListener {
        void onProgress(ScratchTextView scratchView, float percent);
        void onRevealed(ScratchTextView scratchView);
    }
}
