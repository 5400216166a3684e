/*
 * Draws a jagged lightning bolt between two points on a Canvas. The constructor sets up a thin
 * white stroke paint and a wider, blurred blue glow paint copied from it. drawLightning splits the
 * straight path into 3 to 7 steps, jitters each intermediate point at random, and pulls points
 * that leave the canvas back inside. It draws every segment twice, glow first, so the white line
 * lands on top of the glow.
 */
package app.elbetor;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public final class LightningRenderer {

    public final Paint strokePaint;
    public final Paint glowPaint;
    public Random random;

    public LightningRenderer() {
        this.strokePaint = new Paint();
        this.glowPaint = new Paint();
        this.random = new Random();

        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStrokeWidth(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.MITER);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Copying happens after the stroke paint is configured, so the glow inherits
        // anti-aliasing, dither, stroke style, join and cap; only colour, alpha, width and blur
        // are then overridden.
        this.glowPaint.set(this.strokePaint);
        this.glowPaint.setColor(Color.BLUE);
        this.glowPaint.setAlpha(225);
        this.glowPaint.setStrokeWidth(4);
        this.glowPaint.setMaskFilter(new BlurMaskFilter(18, BlurMaskFilter.Blur.NORMAL));
    }

    public final void drawLightning(Canvas canvas, int startX, int startY, int endX, int endY) {
        int deltaX = endX - startX;
        int deltaY = endY - startY;
        Random random = this.random;
        // nextInt(5) + 3 gives 3 to 7 segments; the integer division below drops any remainder,
        // which the final line to the exact end point makes up.
        int segments = random.nextInt(5) + 3;
        int stepX = deltaX / segments;
        int stepY = deltaY / segments;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int nextX = startX + stepX;
        int nextY = startY + stepY;
        // The jitter range is a quarter of the larger of the horizontal and vertical distances.
        int spread = Math.abs(deltaX) / 4;
        int spreadY = Math.abs(deltaY) / 4;
        if (spread <= spreadY) {
            spread = spreadY;
        }

        // one randomly chosen segment may stray twice as far
        int wideSegment = random.nextInt(segments);
        int baseX = startX;
        int baseY = startY;

        for (int segment = 0; segment < segments; segment++) {
            int halfSpread = spread / 2;
            int minX = baseX - halfSpread - (wideSegment == segment ? halfSpread : 0);
            int rangeX = nextX - baseX + spread + (wideSegment == segment ? spread : 0);
            // Example: from (0,0) to (100,0) with 4 segments, stepX is 25, spread 25 and
            // halfSpread 12. On an ordinary segment minX is -12 and rangeX is 50, so pointX lands
            // in -12..37, and pointY, with rangeY 25, lands in -12..12.
            int pointX = random.nextInt(100) * rangeX / 100 + minX;
            int minY = baseY - halfSpread - (wideSegment == segment ? halfSpread : 0);
            int rangeY = nextY - baseY + spread + (wideSegment == segment ? spread : 0);
            int pointY = random.nextInt(100) * rangeY / 100 + minY;
            // A point off the canvas is replaced by a random value within one step of that edge,
            // so in the example a negative pointY becomes 0 because stepY is 0.
            if (pointX < 0) {
                pointX = random.nextInt(Math.abs(stepX) + 1);
            } else if (pointX > width) {
                pointX = width - random.nextInt(Math.abs(stepX) + 1);
            }

            if (pointY < 0) {
                pointY = random.nextInt(Math.abs(stepY) + 1);
            } else if (pointY > height) {
                pointY = height - random.nextInt(Math.abs(stepY) + 1);
            }

            baseX += stepX;
            baseY += stepY;
            nextX += stepX;
            nextY += stepY;
            // startX and startY act as the moving cursor, so each segment starts where the
            // previous one ended.
            canvas.drawLine(startX, startY, pointX, pointY, this.glowPaint);
            canvas.drawLine(startX, startY, pointX, pointY, this.strokePaint);
            startX = pointX;
            startY = pointY;
        }

        canvas.drawLine(startX, startY, endX, endY, this.glowPaint);
        canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
    }
}
