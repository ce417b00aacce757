/*
 * Positions the children of a container from coordinates stored in each child's own name, scaled
 * to the container's current width. All work happens in invalidateLayout, which AWT's
 * Container.invalidate calls for a LayoutManager2; layoutContainer does nothing, and the size
 * queries return null. The layout acts only on a container with exactly 71 children. It reads
 * their names as integers separated by commas, spaces, tabs or semicolons, taking the children in
 * a fixed index order. setInvalidateDisable turns the repositioning off and on, and the
 * container's name guards against re-entry while children are moved.
 */
package qnext.external.services.backgammon.com;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.StringTokenizer;

public class BoardPiecesLayout
    implements LayoutManager2, Serializable
{

	/**
	 * When true, invalidateLayout returns at once, so the children keep their current bounds until
	 * setInvalidateDisable sets this back to false.
	 */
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

    public BoardPiecesLayout()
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
            // The container carries the name "R" only while this method is moving children.
            // setLocation and setSize on a child can invalidate the container again, and this
            // check makes such nested calls return instead of running the layout again.
            if(name != null && name.compareTo("R") == 0)
                return;
        }
        {
            Insets insets = container.getInsets();
            int count = container.getComponentCount();
            Dimension dimension = container.getSize();
            // After the next two lines dimension holds the area inside the insets.
            dimension.width -= insets.left + insets.right;
            dimension.height -= insets.top + insets.bottom;
            // A container whose child count is not 71 is left alone, before its name is touched.
            if(count != 71)
                return;
            // Whatever name the container had is replaced here and set to null at the end.
            container.setName("R");
            // Stored coordinates are in units where the inner width equals 700; with an inner
            // width of 1400, scale is 2.0.
            double scale = dimension.width / 700D;
            Component messagePanel = container.getComponent(2);
            String panelName = messagePanel.getName();
            if(panelName != null)
            {
                // Component 2's name holds x, y, width and height. For the name "10,20,30,40" at
                // scale 2.0 the child goes to (20,40) with size 60x80, each value truncated toward
                // zero after scaling.
                StringTokenizer tokens = new StringTokenizer(panelName, ", \t;");
                int x = Integer.valueOf(tokens.nextToken());
                int y = Integer.valueOf(tokens.nextToken());
                int width = Integer.valueOf(tokens.nextToken());
                int height = Integer.valueOf(tokens.nextToken());
                int scaledX = (int)(x * scale);
                int scaledY = (int)(y * scale);
                int scaledWidth = (int)(width * scale);
                int scaledHeight = (int)(height * scale);
                messagePanel.setLocation(scaledX, scaledY);
                messagePanel.setSize(scaledWidth, scaledHeight);
            }
            // Components 3 to 6 carry three numbers, x, y and one side length, and are made
            // square.
            for(int j = 0; j < 4; j++)
            {
                Component child = container.getComponent(j + 3);
                String childName = child.getName();
                if(childName != null)
                {
                    StringTokenizer tokens = new StringTokenizer(childName, ", \t;");
                    int x = Integer.valueOf(tokens.nextToken());
                    int y = Integer.valueOf(tokens.nextToken());
                    int side = Integer.valueOf(tokens.nextToken());
                    int scaledX = (int)(x * scale);
                    int scaledY = (int)(y * scale);
                    int scaledSide = (int)(side * scale);
                    child.setLocation(scaledX, scaledY);
                    child.setSize(scaledSide, scaledSide);
                }
            }

            // Component 7 uses the same four-number form as component 2.
            Component rollButton = container.getComponent(7);
            String buttonName = rollButton.getName();
            if(buttonName != null)
            {
                StringTokenizer tokens = new StringTokenizer(buttonName, ", \t;");
                int x = Integer.valueOf(tokens.nextToken());
                int y = Integer.valueOf(tokens.nextToken());
                int width = Integer.valueOf(tokens.nextToken());
                int height = Integer.valueOf(tokens.nextToken());
                int scaledX = (int)(x * scale);
                int scaledY = (int)(y * scale);
                int scaledWidth = (int)(width * scale);
                int scaledHeight = (int)(height * scale);
                rollButton.setLocation(scaledX, scaledY);
                rollButton.setSize(scaledWidth, scaledHeight);
            }
            // Components 8 to 37, thirty in all, each take four numbers.
            for(int j = 0; j < 30; j++)
            {
                Component child = container.getComponent(j + 8);
                String childName = child.getName();
                if(childName != null)
                {
                    StringTokenizer tokens = new StringTokenizer(childName, ", \t;");
                    int x = Integer.valueOf(tokens.nextToken());
                    int y = Integer.valueOf(tokens.nextToken());
                    int width = Integer.valueOf(tokens.nextToken());
                    int height = Integer.valueOf(tokens.nextToken());
                    int scaledX = (int)(x * scale);
                    int scaledY = (int)(y * scale);
                    int scaledWidth = (int)(width * scale);
                    int scaledHeight = (int)(height * scale);
                    child.setLocation(scaledX, scaledY);
                    child.setSize(scaledWidth, scaledHeight);
                }
            }

            // Components 38 to 65 take the three-number square form.
            for(int j = 0; j < 28; j++)
            {
                Component child = container.getComponent(j + 38);
                String childName = child.getName();
                StringTokenizer tokens = new StringTokenizer(childName, ", \t;");
                int x = Integer.valueOf(tokens.nextToken());
                int y = Integer.valueOf(tokens.nextToken());
                int side = Integer.valueOf(tokens.nextToken());
                int scaledX = (int)(x * scale);
                int scaledY = (int)(y * scale);
                int scaledSide = (int)(side * scale);
                child.setLocation(scaledX, scaledY);
                child.setSize(scaledSide, scaledSide);
            }

            // Components 68 and 69 are the last group read from names; this method does not move
            // components 0, 1, 66 and 67.
            for(int j = 0; j < 2; j++)
            {
                Component child = container.getComponent(j + 68);
                String childName = child.getName();
                if(childName != null)
                {
                    StringTokenizer tokens = new StringTokenizer(childName, ", \t;");
                    int x = Integer.valueOf(tokens.nextToken());
                    int y = Integer.valueOf(tokens.nextToken());
                    int side = Integer.valueOf(tokens.nextToken());
                    int scaledX = (int)(x * scale);
                    int scaledY = (int)(y * scale);
                    int scaledSide = (int)(side * scale);
                    child.setLocation(scaledX, scaledY);
                    child.setSize(scaledSide, scaledSide);
                }
            }

            // Component 70 covers the whole inner area from the insets' corner without scaling, so
            // it follows the container's size rather than stored coordinates.
            Component boardImage = container.getComponent(70);
            boardImage.setLocation(insets.left, insets.top);
            boardImage.setSize(dimension.width, dimension.height);
            // Clearing the name lifts the re-entry guard, so the next invalidation lays the
            // children out again.
            container.setName(null);
            return;
        }
    }
}
