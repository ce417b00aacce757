/*
 * Paints one icon's image stretched over the whole panel at a fixed opacity, so the board shows
 * through it. The panel is non-opaque, and it can first fill its area with a background color at
 * the same opacity. The constructors and setIcon take the image from the icon, and paint draws it
 * at the current size on every repaint.
 */
package qnext.external.services.backgammon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ACimages extends JPanel
{
    /**
     * Opacity for both the background fill and the image; AlphaComposite.getInstance rejects
     * values outside 0.0 to 1.0, so a bad value fails only when paint runs.
     */
    private float alpha = 0.90f;
    private Color background = Color.white;
    private Image image = null;
    private ImageIcon icon = null;


    public ACimages(ImageIcon icon, float alpha, Color background)
    {
        this.icon = icon;
        // The icon must be non-null, since its image is read here straight away.
        this.image = this.icon.getImage();
        this.alpha = alpha;
        this.background = background;
        setOpaque(false);
    }

    public ACimages(ImageIcon icon, float alpha)
    {
        this.icon = icon;
        this.image = this.icon.getImage();
        // A null background makes paint skip the fill, so only the translucent image is drawn.
        this.background = null;
        this.alpha = alpha;
        setOpaque(false);
    }

    public void setIcon(ImageIcon icon)
    {
        this.icon = icon;
        this.image = this.icon.getImage();
        updateUI();
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    /**
     * Because super.paint is not called, this panel's border and child components are not drawn.
     */
    public void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        Dimension d = getSize();

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        g2.setComposite(AlphaComposite.SrcOver);

        AlphaComposite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);

        // Back fill with a transparent value,
        // otherwise whatever was beneath this component
        // will not be erased before drawing the image.
        Rectangle2D.Float rect = new Rectangle2D.Float(0,0,d.width,d.height);

        // fill background with transparent color if not null
        if(background != null)
        {
            g2.setColor(background);
        }

        // The single alpha composite set here applies to both the fill and the image that follow.
        g2.setComposite(comp);
        if(background != null)
        {
            g2.fill( rect );
        }
        g2.drawImage(image, 0, 0, d.width, d.height, null);
    }
}
