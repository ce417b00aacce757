package qnext.external.services.backgammon.com;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

/**
 * Keeps a single child at a fixed width-to-height ratio, centred in the inner area, with equal
 * empty bands on the two spare sides. Like the board layout, it works from invalidateLayout and
 * uses the "R" name to block re-entry.
 */
public class CenterRectangleLayout
    implements LayoutManager2, Serializable
{

	private boolean invalidateDisabled;

    public final String toString()
    {
        return null;
    }

    public void addLayoutComponent(String s, Component component)
    {
    }

    public void removeLayoutComponent(Component component)
    {
    }

    public Dimension preferredLayoutSize(Container container)
    {
        return null;
    }

    public Dimension minimumLayoutSize(Container container)
    {
        return null;
    }

    public void layoutContainer(Container container)
    {
    }

    public void addLayoutComponent(Component component, Object obj)
    {
    }

    public Dimension maximumLayoutSize(Container container)
    {
        return null;
    }

    public float getLayoutAlignmentX(Container container)
    {
        return 0.0F;
    }

    public float getLayoutAlignmentY(Container container)
    {
        return 0.0F;
    }

    public CenterRectangleLayout()
    {
        invalidateDisabled = false;
    }

	public void setInvalidateDisable(boolean disable)
    {
        invalidateDisabled = disable;
    }

    public void invalidateLayout(Container container)
    {
        if(invalidateDisabled)
            return;
        {
            String s;
            if(((s = container.getName()) != null && s.compareTo("R") == 0))
                return;
        }
        {
            int i = 0;
            int j = 0;
            Insets insets = container.getInsets();
            int i1;
            // Does nothing unless there is exactly one child.
            if((i1 = container.getComponentCount()) != 1)
                return;
            container.setName("R");
            Dimension dimension = container.getSize();
            Dimension dimension1 = dimension;
            dimension1.width -= insets.left + insets.right;
            dimension.height -= insets.top + insets.bottom;
            // width to height ratio kept for the child
            double d1;
            int k;
            int j1;
            // With an inner area of 800x400 the area is wider than the ratio: height 400, width
            // 527, x offset 136. With 600x600: width 600, height 455, y offset 72. A zero inner
            // height makes the quotient infinite or NaN, so this test fails and the child gets
            // height 0.
            if((d1 = 1.3182674199623352) > (double)dimension.width / (double)dimension.height)
            {
                k = dimension.width;
                j1 = (int)((double)dimension.width / d1);
                j = (dimension.height - j1) / 2;
                i = 0;
            } else
            {
                j1 = dimension.height;
                k = (int)((double)dimension.height * d1);
                i = (dimension.width - k) / 2;
                j = 0;
            }
            Component component;
            (component = container.getComponent(0)).setLocation(i + insets.left, j + insets.top);
            component.setSize(k, j1);
            container.setName(null);
            // The child is renamed "M" after every placement.
            component.setName("M");
            return;
        }
    }
}
