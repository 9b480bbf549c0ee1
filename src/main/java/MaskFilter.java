import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

/**
 * Image filter that cuts a sprite out of its source image with a mask image: where the mask is
 * dark the source pixel is kept opaque, where it is light the pixel becomes fully transparent.
 */
public class MaskFilter extends RGBImageFilter
{
protected int[] maskPixels;
protected int maskWidth;

/**
 * Grabs the w by h area at (x, y) of the mask. The mask must already be loaded.
 */
public MaskFilter(Image mask, int x, int y, int w, int h)
{
	maskWidth = w;
	maskPixels = new int[w * h];
	PixelGrabber grabber = new PixelGrabber(mask, x, y, w, h, maskPixels, 0, w);
	try { grabber.grabPixels(); }
	catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	// The result depends on the pixel position, so a colour model cannot be filtered on its own.
	canFilterIndexColorModel = false;
}

public int filterRGB(int x, int y, int rgb)
{
	int m = maskPixels[y * maskWidth + x];
	// Dark means an average of the red, green and blue below half brightness.
	boolean dark = ((m >> 16 & 0xff) + (m >> 8 & 0xff) + (m & 0xff)) < 3 * 128;
	return dark ? (rgb | 0xff000000) : (rgb & 0x00ffffff);
}
}
