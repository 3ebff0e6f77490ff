package unnamed;

import com.dortavex.ctb.CTBMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * Percent sizes, image scaling and alerts for both parts of the suite.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static int scaleValue(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Nearest-neighbour resample of the source pixels to width x height, alpha kept.
     */
    public static Image scaleImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourceRgb = new int[sourceWidth * sourceHeight];
        source.getRGB(sourceRgb, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] rgb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                rgb[y * width + x] = sourceRgb[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(rgb, width, height, true);
    }

    /**
     * Shows the message over the current screen, which returns when the alert is dismissed.
     */
    public static void showAlert(String message) {
        Alert alert = new Alert("", message, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        CTBMidlet.display.setCurrent(alert, CTBMidlet.display.getCurrent());
    }
}
