/*
 * Makes the small Swing parts of dialogs and tool bars: box panels, icons, a toggle button bound to
 * a variable, and a labelled number field bound to a DoubleVariable through a unit. Alligner gives
 * labels of several rows one size, so that the rows line up.
 */
package jApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

public class PartFactory
{
    private static final DecimalFormat FORMAT=new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));

    public static JPanel createVerticalBox()
    {
        return createBox(BoxLayout.Y_AXIS);
    }

    public static JPanel createVerticalBox(String title)
    {
        JPanel box=createBox(BoxLayout.Y_AXIS);
        box.setBorder(BorderFactory.createTitledBorder(title));
        return box;
    }

    public static JPanel createHorizontalBox()
    {
        return createBox(BoxLayout.X_AXIS);
    }

    private static JPanel createBox(int axis)
    {
        JPanel box=new JPanel();
        box.setLayout(new BoxLayout(box, axis));
        return box;
    }

    public static ImageIcon loadIcon(Class<?> clss, String name)
    {
        URL url=clss.getResource(name);
        return url==null ? null : new ImageIcon(url);
    }

    /**
     * A toggle button that is selected while the variable holds value, and sets it when clicked.
     * gap is the space between icon and text.
     */
    public static JComponent createRadioButton(ImageIcon icon, int gap, Insets margin, final Variable variable, long value)
    {
        final Long v=value;
        final JToggleButton button=new JToggleButton(icon);
        // The variable alone decides the selected state; a click does not toggle it.
        button.setModel(new DefaultButtonModel());
        button.setIconTextGap(gap);
        button.setMargin(margin);
        button.setFocusable(false);
        ChangeListener l=e -> button.setSelected(v.equals(variable.getValue()));
        variable.addChangeListener(l);
        l.stateChanged(null);
        button.addActionListener(e -> variable.setValue(v));
        return button;
    }

    /**
     * A row of label, number field and unit name. The field shows the variable in the unit, and
     * Enter or leaving the field sets it; text that is no number is replaced by the shown value.
     * x is unused (always null).
     */
    public static Component createEntryField(Alligner allign, String label, int width, Object x, final DoubleVariable variable, final Unit unit)
    {
        final JTextField field=new JTextField();
        Dimension d=new Dimension(width, field.getPreferredSize().height);
        field.setPreferredSize(d);
        field.setMaximumSize(d);
        final Runnable show=() -> field.setText(FORMAT.format(unit.convertTo(variable.doubleValue())));
        final Runnable commit=() ->
        {
            String text=field.getText().trim();
            // Unchanged text is not read back, so leaving the field does not round the value.
            if(!text.equals(FORMAT.format(unit.convertTo(variable.doubleValue()))))
            {
                try
                {
                    double number=Double.parseDouble(text);
                    if(!Double.isNaN(number) && !Double.isInfinite(number))
                        variable.setValue(unit.convertFrom(number));
                }
                catch(NumberFormatException e)
                {
                }
            }
            // Also shows a value the variable kept to its range.
            show.run();
        };
        field.addActionListener(e -> commit.run());
        field.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                commit.run();
            }
        });
        variable.addChangeListener(e -> show.run());
        show.run();

        JPanel row=createHorizontalBox();
        JLabel name=new JLabel(label);
        if(allign!=null)
            allign.add(name);
        row.add(name);
        row.add(Box.createHorizontalStrut(4));
        row.add(field);
        row.add(Box.createHorizontalStrut(4));
        row.add(new JLabel(unit.getName()));
        return row;
    }

    /**
     * Collects the labels of rows and, in allign, gives them all the size of the largest: the same
     * width, so the fields after them start in one column, and/or the same height, so rows of
     * panels standing side by side line up.
     */
    public static class Alligner
    {
        private boolean m_Widths;
        private boolean m_Heights;
        private ArrayList<JComponent> m_Components=new ArrayList<JComponent>();

        public Alligner()
        {
            this(true, false);
        }

        public Alligner(boolean widths, boolean heights)
        {
            m_Widths=widths;
            m_Heights=heights;
        }

        public void add(JComponent label)
        {
            m_Components.add(label);
        }

        public void allign()
        {
            int w=0, h=0;
            for(JComponent c : m_Components)
            {
                w=Math.max(w, c.getPreferredSize().width);
                h=Math.max(h, c.getPreferredSize().height);
            }
            for(JComponent c : m_Components)
            {
                Dimension d=c.getPreferredSize();
                if(m_Widths)
                    d.width=w;
                if(m_Heights)
                    d.height=h;
                c.setPreferredSize(d);
                c.setMaximumSize(d);
            }
        }
    }
}
