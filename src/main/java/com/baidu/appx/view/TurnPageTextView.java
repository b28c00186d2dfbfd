/*
 * Draws a small ticker: a title plus two lines of content, with the next two lines drawn one view
 * height lower so they can slide into place. onMeasure requires an exact width, fixes the height
 * at 48dp and wraps textContent into lines by measured character width. onDraw draws from
 * lineIndex using two offsets: scrollOffset for the title and current lines, and lineOffset for
 * the following ones. A ScrollHandler created with this view starts 5000 ms after new content is
 * set. The static getters and setters for the offsets, step, height, page and handler let code
 * outside the class move the text between draws.
 */
package com.baidu.appx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.ScrollHandler;

import java.util.ArrayList;
import java.util.List;

public class TurnPageTextView extends TextView {

    private Paint paint;
    private float viewWidth;
    private String title = "";
    private String textContent = "";
    private int titleColor;
    private int textColor;

    private final int titleSize = 13;
    private final int contentSize = 11;

    private int currentPage = 0;
    private final int initialPage = 0;
    private final int pageStep = 1;

    private final int scrollDelay = 5000;

    private float scrollOffset;
    private Handler scrollHandler;

    public TurnPageTextView(Context context) {
        this(context, null);
    }

    public TurnPageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        titleColor = Color.WHITE;
        textColor = Color.WHITE;

        paint = getPaint();
        resetScroll();
    }

    /**
     * Unlike the two-argument constructor, no ScrollHandler is made here; setTextCotent creates
     * one through resetScroll.
     */
    public TurnPageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleColor = Color.WHITE;
        textColor = Color.WHITE;
        lineOffset = maxOffset;

        paint = getPaint();
    }
    
    public static List getLines(TurnPageTextView turnPageTextView) {
        return turnPageTextView.lines;
    }
    
    /**
     * The title baseline sits one rounded-up font height below scrollOffset, and the two current
     * lines follow at one and two content heights below it. Lines beyond the end of the list are
     * skipped.
     */
    private void drawTitleAndLines(Canvas canvas) {
        paint.setTextSize(DensityUtils.dipToPx(getContext(), titleSize));
        paint.setColor(titleColor);
        Rect bounds = new Rect();
        paint.getTextBounds(title, 0, title.length(), bounds);
        FontMetrics fontMetrics = paint.getFontMetrics();
        float titleHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        canvas.drawText(title, 0, scrollOffset + titleHeight, paint);

        paint.setTextSize(DensityUtils.dipToPx(getContext(), contentSize));
        paint.setColor(textColor);

        FontMetrics textMetrics = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(textMetrics.descent - textMetrics.ascent);
        if (lineIndex <= lines.size() - 1) {
            canvas.drawText(lines.get(lineIndex), 0, titleHeight + textHeight + scrollOffset, paint);
        }
        if (lineIndex + 1 <= lines.size() - 1) {
            canvas.drawText(lines.get(lineIndex + 1), 0, titleHeight + 2 * textHeight + scrollOffset, paint);
        }
    }

    /**
     * A new ScrollHandler is made on each call; lineOffset goes back to maxOffset, one view
     * height, so the following lines start below the 48dp view.
     */
    public void resetScroll() {
        scrollOffset = 0F;
        lineOffset = maxOffset;
        scrollHandler = new ScrollHandler(this);
    }

    /**
     * With the handler null, setTextCotent schedules nothing until resetScroll creates a new one,
     * which setTextCotent itself does.
     */
    public void stopScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
        }
        scrollHandler = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With empty content onMeasure produces no lines, so nothing is drawn, not even the title.
        if (lines.size() != 0) {
            drawTitleAndLines(canvas);
            drawUpcomingLines(canvas);
        }

    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * Only non-empty content resets the scroll and schedules message 0 after scrollDelay. lines is
     * rebuilt only in onMeasure, so the new text is wrapped at the next measure pass.
     */
    public void setTextCotent(String content) {
        this.textContent = content;
        if (this.textContent != null && this.textContent.length() != 0) {
            lineIndex = 0;
            invalidate();
            resetScroll();
            if (scrollHandler != null) {
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, scrollDelay);
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setTitleColor(int color) {
        titleColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        // Wrapping needs a definite width; a wrap_content or unspecified width throws.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        // The height is always 48dp, whatever the height spec asks for.
        setMeasuredDimension((int) viewWidth, (int) height);

        // Split the content into lines that fit the view width.
        lines.clear();
        paint.setTextSize(DensityUtils.dipToPx(getContext(), contentSize));
        float lineLen = 0;
        StringBuilder buffer = new StringBuilder();
        // Characters are added while the running width is below viewWidth. Once it is reached, the
        // buffer minus its last character becomes a line, that last character starts the next
        // buffer, and i steps back one so the current character is added again. With width 30,
        // characters 10 wide and text "abcdef", the lines are "ab", "cd" and "ef".
        for (int i = 0; i < textContent.length(); i++) {
            if (lineLen < viewWidth) {
                buffer.append(textContent.charAt(i));
                lineLen += paint.measureText(textContent.substring(i, i + 1));

                if (i == textContent.length() - 1) {
                    lines.add(buffer.toString());
                }
            } else {
                lines.add(buffer.toString().substring(0, buffer.toString().length() - 1));
                buffer.delete(0, buffer.length() - 1);
                lineLen = paint.measureText(textContent.substring(i, i + 1));
                i -= 1;
            }
        }
    }
    
    /**
     * The following two lines sit 16dp and 32dp down plus lineOffset. Because lineOffset starts at
     * the view height, they are drawn below the visible area until lineOffset is lowered.
     */
    private void drawUpcomingLines(Canvas canvas) {
        paint.setTextSize(DensityUtils.dipToPx(getContext(), contentSize));
        paint.setColor(textColor);

        FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        if (lineIndex + 2 <= lines.size() - 1) {
            canvas.drawText(lines.get(lineIndex + 2), 0,
                    DensityUtils.dipToPx(getContext(), 16) + textHeight / 2 - 3 + lineOffset, paint);
        }
        if (lineIndex + 2 + 1 <= lines.size() - 1) {
            canvas.drawText(lines.get(lineIndex + 2 + 1), 0,
                    DensityUtils.dipToPx(getContext(), 32) + textHeight / 2 - 3 + lineOffset, paint);
        }
    }
    
    public static void setScrollOffset(TurnPageTextView turnPageTextView, float scrollOffset) {
        turnPageTextView.scrollOffset = scrollOffset;
    }
    
    public static int getCurrentPage(TurnPageTextView turnPageTextView) {
        return turnPageTextView.currentPage;
    }
    
    public static void setCurrentPage(TurnPageTextView turnPageTextView, int currentPage) {
        turnPageTextView.currentPage = currentPage;
    }

    private float lineOffset;
    /**
     * Field initializers run after the TextView constructor, so getContext() is already available
     * for the dp conversion.
     */
    private final float height = DensityUtils.dipToPx(getContext(), 48);
    private final float minOffset = 0;
    private final float maxOffset = height;
    private final int lineDivisor = 24;
    /**
     * lineStep is a 24th of the view height, 2dp for the 48dp view.
     */
    private final float lineStep = height / lineDivisor;
    private final int scrollSteps = 4;
    private int lineIndex = 0;
    private final int lineCount = 2;
    private final int gapLines = 3;
    private final int stepSize = 1;
    private final int zeroOffset = 0;
    
    private List<String> lines = new ArrayList<String>();
    
    public static float getScrollOffset(TurnPageTextView turnPageTextView) {
        return turnPageTextView.scrollOffset;
    }
    
    public static float getLineStep(TurnPageTextView turnPageTextView) {
        return turnPageTextView.lineStep;
    }
    
    public static float getLineOffset(TurnPageTextView turnPageTextView) {
        return turnPageTextView.lineOffset;
    }
    
    public static float getViewHeight(TurnPageTextView turnPageTextView) {
        return turnPageTextView.height;
    }
    
    public static void setLineOffset(TurnPageTextView turnPageTextView, float lineOffset) {
        turnPageTextView.lineOffset = lineOffset;
    }
    
    public static Handler getScrollHandler(TurnPageTextView turnPageTextView) {
        return turnPageTextView.scrollHandler;
    }
}
