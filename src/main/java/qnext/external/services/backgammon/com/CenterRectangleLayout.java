/*
 * Sizes the single child of a container to the largest rectangle with a fixed width-to-height
 * ratio that fits inside the insets, and centers it along the other axis. As in the board layout,
 * all work is done in invalidateLayout, which is switched by setInvalidateDisable and guarded by
 * naming the container "R" while the child is moved.
 */
package qnext.external.services.backgammon.com;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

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
            String name = container.getName();
            // A name of "R" means this method is already running for the container, so nested
            // invalidations caused by moving the child return here.
            if(name != null && name.compareTo("R") == 0)
                return;
        }
        {
            int x = 0;
            int y = 0;
            Insets insets = container.getInsets();
            // Containers with no child or with several children are left alone.
            if(container.getComponentCount() != 1)
                return;
            container.setName("R");
            Dimension dimension = container.getSize();
            dimension.width -= insets.left + insets.right;
            dimension.height -= insets.top + insets.bottom;
            // width to height ratio kept for the child
            double ratio = 1.3182674199623352;
            int width;
            int height;
            // Comparing the inner area to the ratio picks the limiting side. For 400x400 the area
            // is narrower, so the child gets width 400, height (int)(400/1.318...) = 303, and y =
            // (400-303)/2 = 48.
            if(ratio > (double)dimension.width / (double)dimension.height)
            {
                width = dimension.width;
                height = (int)(dimension.width / ratio);
                y = (dimension.height - height) / 2;
                x = 0;
            } else
            {
                height = dimension.height;
                width = (int)(dimension.height * ratio);
                x = (dimension.width - width) / 2;
                y = 0;
            }
            Component component = container.getComponent(0);
            component.setLocation(x + insets.left, y + insets.top);
            component.setSize(width, height);
            // Clearing the container's name lifts the guard for the next invalidation.
            container.setName(null);
            component.setName("M");
            return;
        }
    }
}
