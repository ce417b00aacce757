package qnext.external.services.backgammon.com;

import com.qnext.skin.SkinUtility;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;

final class IconCropper
/*
	This class crops one frame out of an image strip
*/
  {

	public IconCropper()
    {
    }

	/**
	 * In a vertical strip, frame n starts at row n*height/frames, in a horizontal one at column
	 * n*width/frames. A 300-pixel strip with 3 frames gives index 1 rows (or columns) 100-199.
	 * The icon must be an ImageIcon, and frames of zero throws ArithmeticException.
	 */
	public static ImageIcon cropIcon(Icon icon, int index, int frames)
		{
	    int width = icon.getIconWidth();
	    int height = icon.getIconHeight();
	    int x;
	    int y;
	    int cropWidth;
	    int cropHeight;
	    if (width > height)
	      {
	      y = 0;
	      cropWidth = width / frames;
	      cropHeight = height;
	      x = cropWidth * index;
	      }
	    else
	      {
	      x = 0;
	      cropWidth = width;
	      cropHeight = height / frames;
	      y = cropHeight * index;
	      }
	    CropImageFilter cropimagefilter = new CropImageFilter(x, y, cropWidth, cropHeight);
	    FilteredImageSource filteredimagesource = new FilteredImageSource(	((ImageIcon) icon).getImage().getSource(), cropimagefilter);
	    Image image = Toolkit.getDefaultToolkit()	.createImage(filteredimagesource);
	    return SkinUtility.createImageIcon(image);
		}
  }
