package app.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

/**
 * Pictures of views for sharing.
 */
public class ViewBitmapHelper {

    /**
     * Draws a laid-out view on a white background (the pictures are saved as JPEG, which has no
     * transparency).
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Puts the picture above a white strip that carries the app icon in its left corner.
     */
    public static Bitmap mergeWithIcon(Bitmap picture, Bitmap icon) {
        int iconSize = Math.max(1, Math.min(icon.getHeight(), picture.getWidth() / 6));
        int padding = iconSize / 4;
        Bitmap merged = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight() + iconSize + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(picture, 0, 0, null);
        int top = picture.getHeight() + padding;
        canvas.drawBitmap(icon, null, new Rect(padding, top, padding + iconSize, top + iconSize), null);
        return merged;
    }
}
