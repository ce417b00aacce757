package qnext.external.services.backgammon.com;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Lays out a board container with exactly 71 children. The work happens in invalidateLayout, not
 * layoutContainer. Each child reads its position from its own name, scaled from a 700-unit design
 * width to the container's inner width.
 */
public class BoardPiecesLayout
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

    public BoardPiecesLayout()
    {
        invalidateDisabled = false;
    }

	public void setInvalidateDisable(boolean disable)
    {
        invalidateDisabled = disable;
    }

    /**
     * Setting the container name to "R" marks a layout in progress. The setLocation and setSize
     * calls below can invalidate this container again, and those nested calls return here instead
     * of recursing. If parsing throws, the name stays "R" and every later call returns early.
     */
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
            Insets insets = container.getInsets();
            int i = container.getComponentCount();
            Dimension dimension = container.getSize();
            // Both names refer to one Dimension. After the next two lines it holds the area inside
            // the insets.
            Dimension dimension1 = dimension;
            dimension1.width -= insets.left + insets.right;
            dimension.height -= insets.top + insets.bottom;
            // Any other child count leaves all children untouched.
            if(i != 71)
                return;
            container.setName("R");
            // Scale factor. An inner width of 350 gives 0.5, so the name "100,40,200,60" places a
            // child at (50,20) with size 100x30. The int casts truncate toward zero. Only
            // component 70 is offset by the insets.
            double d2 = (double)dimension.width / 700D;
            // Component 2 takes "x,y,width,height", separated by any of comma, space, tab or
            // semicolon. A null name leaves it where it is. Fewer than four numbers throws.
            Component component = container.getComponent(2);
            String s1;
            if((s1 = component.getName()) != null)
            {
                StringTokenizer stringtokenizer = new StringTokenizer(s1, ", \t;");
                int i1 = Integer.valueOf(stringtokenizer.nextToken());
                int j1 = Integer.valueOf(stringtokenizer.nextToken());
                int k1 = Integer.valueOf(stringtokenizer.nextToken());
                int l1 = Integer.valueOf(stringtokenizer.nextToken());
                int k = (int)((double)i1 * d2);
                int l = (int)((double)j1 * d2);
                int i2 = (int)((double)k1 * d2);
                int j3 = (int)((double)l1 * d2);
                component.setLocation(k, l);
                component.setSize(i2, j3);
            }
            // Components 3 to 6 take "x,y,size" and are made square.
            for(int j = 0; j < 4; j++)
            {
                Component component1;
                String s4;
                if((s4 = (component1 = container.getComponent(j + 3)).getName()) != null)
                {
                    StringTokenizer stringtokenizer3 = new StringTokenizer(s4, ", \t;");
                    int l2 = Integer.valueOf(stringtokenizer3.nextToken());
                    int j4 = Integer.valueOf(stringtokenizer3.nextToken());
                    int l4 = Integer.valueOf(stringtokenizer3.nextToken());
                    int k = (int)((double)l2 * d2);
                    int i5 = (int)((double)j4 * d2);
                    int k5 = (int)((double)l4 * d2);
                    component1.setLocation(k, i5);
                    component1.setSize(k5, k5);
                }
            }

            Component component2;
            String s5;
            // Component 7 takes four values, like component 2.
            if((s5 = (component2 = container.getComponent(7)).getName()) != null)
            {
                StringTokenizer stringtokenizer4 = new StringTokenizer(s5, ", \t;");
                int k2 = Integer.valueOf(stringtokenizer4.nextToken());
                int i3 = Integer.valueOf(stringtokenizer4.nextToken());
                int k3 = Integer.valueOf(stringtokenizer4.nextToken());
                int i4 = Integer.valueOf(stringtokenizer4.nextToken());
                int j = (int)((double)k2 * d2);
                int i5 = (int)((double)i3 * d2);
                int k5 = (int)((double)k3 * d2);
                int i6 = (int)((double)i4 * d2);
                component2.setLocation(j, i5);
                component2.setSize(k5, i6);
            }
            // Components 8 to 37 take four values each. Null names are skipped.
            for(int i1 = 0; i1 < 30; i1++)
            {
                Component component3;
                String s6;
                if((s6 = (component3 = container.getComponent(i1 + 8)).getName()) != null)
                {
                    StringTokenizer stringtokenizer5 = new StringTokenizer(s6, ", \t;");
                    int j3 = Integer.valueOf(stringtokenizer5.nextToken());
                    int l3 = Integer.valueOf(stringtokenizer5.nextToken());
                    int j4 = Integer.valueOf(stringtokenizer5.nextToken());
                    int k4 = Integer.valueOf(stringtokenizer5.nextToken());
                    int k = (int)((double)j3 * d2);
                    int j5 = (int)((double)l3 * d2);
                    int l5 = (int)((double)j4 * d2);
                    int j6 = (int)((double)k4 * d2);
                    component3.setLocation(k, j5);
                    component3.setSize(l5, j6);
                }
            }

            // Components 38 to 65 are not checked for null, so each must be named with at least
            // three numbers. Each one is made square.
            for(int j1 = 0; j1 < 28; j1++)
            {
                Component component4;
                String s7 = (component4 = container.getComponent(j1 + 38)).getName();
                StringTokenizer stringtokenizer6 = new StringTokenizer(s7, ", \t;");
                int k3 = Integer.valueOf(stringtokenizer6.nextToken());
                int i4 = Integer.valueOf(stringtokenizer6.nextToken());
                int k4 = Integer.valueOf(stringtokenizer6.nextToken());
                int k = (int)((double)k3 * d2);
                int k5 = (int)((double)i4 * d2);
                int i6 = (int)((double)k4 * d2);
                component4.setLocation(k, k5);
                component4.setSize(i6, i6);
            }

            // Components 68 and 69 take "x,y,size" and are made square. Components 0, 1, 66 and 67
            // are never positioned here.
            for(int k1 = 0; k1 < 2; k1++)
            {
                Component component5;
                String s8;
                if((s8 = (component5 = container.getComponent(k1 + 68)).getName()) != null)
                {
                    StringTokenizer stringtokenizer7 = new StringTokenizer(s8, ", \t;");
                    int l4 = Integer.valueOf(stringtokenizer7.nextToken());
                    int j5 = Integer.valueOf(stringtokenizer7.nextToken());
                    int l5 = Integer.valueOf(stringtokenizer7.nextToken());
                    int k = (int)((double)l4 * d2);
                    int i6 = (int)((double)j5 * d2);
                    int j6 = (int)((double)l5 * d2);
                    component5.setLocation(k, i6);
                    component5.setSize(j6, j6);
                }
            }

            // Component 70 covers the whole inner area, starting at the insets.
            Component component6;
            (component6 = container.getComponent(70)).setLocation(insets.left, insets.top);
            component6.setSize(dimension.width, dimension.height);
            // Clearing the marker lets the next invalidation lay out again.
            container.setName(null);
            return;
        }
    }
}
