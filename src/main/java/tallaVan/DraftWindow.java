/*
 * Builds the main editing window for a drafting document. It holds the document's rule solver and
 * a tree of split views, and places a north toolbar, a west column of tool palettes, a south panel
 * for numeric entry and coordinates, and a root view in the center. Tool buttons listen to the
 * rule solver or to the document's active-command variable, so their selected state follows the
 * active tool. Keys are bound on window-level input maps, some fixed in createDrawTools and the
 * rest looked up through the shortcuts dialog. The constructor's order matters: the rule solver
 * must be cached before any palette is built, and the view actions and main panel must exist
 * before shortcuts are configured.
 */
package tallaVan;

import jApp.Application;
import jApp.ComboBox;
import jApp.Command;
import jApp.Connector;
import jApp.DocumentWindow;
import jApp.ListCellRendererAdapter;
import jApp.PartFactory;
import jApp.PopupButton;
import jApp.ToolBarButton;
import jApp.Variable;
import jApp.WindowState;
import jApp.jdic.BrowserLauncher;

import tallaVan.dialogs.ConfigParameters;
import tallaVan.dialogs.ShortcutDefinition;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ViewState;
import tallaVan.icons.Icons;
import tallaVan.plugins.Plugins;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class DraftWindow extends DocumentWindow {

	/**
	 * Adds another action to the button's popup list, using the action's tool tip text as its
	 * label.
	 */
	public void addAction(PopupButton button, DraftAction action) {
		button.add(action, action.getToolTipText());
	}

	@Override
	protected void addItemsToHelpMenu(JMenu menu) {
		JMenuItem item = new JMenuItem();
		item.setAction(new AbstractAction("Tutorial...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				// If the browser launch fails, the exception is only printed and the menu action
				// returns normally.
				try {
					BrowserLauncher.displayURL("http://docs.example/tallavan/tutorial/tallaVanTutorial.html");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		menu.add(item);
		JMenuItem item2 = new JMenuItem();
		item2.setAction(new AbstractAction("eGuide...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				m_Document.m_GuideSystem.showGuide();
			}

		});

		menu.add(item2);
	}

	@Override
	protected void addMenusToMenuBar(JMenuBar menuBar) {
		JMenu settings = new JMenu("Settings");
		menuBar.add(settings);
		JMenu tools = new JMenu("Tools");
		menuBar.add(tools);

		JMenuItem docparams = new JMenuItem();
		docparams.setAction(new AbstractAction("Drawing Size...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				m_Document.m_DocumentSizeDialog.showDialog();
			}

		});

		JMenuItem imp = new JMenuItem();
		imp.setAction(new AbstractAction("Import DXF...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				// Constructing the importer with the document is the whole operation; the instance
				// is not kept.
				new DXFImporter(m_Document);
			}

		});
		JMenuItem exp = new JMenuItem();
		exp.setAction(new AbstractAction("Export DXF...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				new DXFExporter(m_Document);
			}

		});
		JMenuItem register = new JMenuItem();

		register.setAction(new AbstractAction("Register...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				((TallaVanApplication) getApplication()).m_Registration.showDialog();
			}

		});

		JMenuItem shortcutsItem = new JMenuItem();
		shortcutsItem.setAction(new AbstractAction("Shortcuts...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				((TallaVanApplication) getApplication()).m_ShortcutsDialog.showDialog(DraftWindow.this);
			}

		});
		JMenuItem prefsItem = new JMenuItem();
		prefsItem.setAction(new AbstractAction("Display...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				m_Document.m_PreferencesDialog.showDialog();
			}

		});

		JMenuItem hatchStylesItem = new JMenuItem();
		hatchStylesItem.setAction(new AbstractAction("Hatch Styles...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
			}

		});
		JMenuItem fillPatternsItem = new JMenuItem();
		fillPatternsItem.setAction(new AbstractAction("Fill Patterns...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {

				m_Document.m_FillPatternsDialog.showDialog();
			}

		});

		JMenuItem gridItem = new JMenuItem();
		gridItem.setAction(new AbstractAction("Grids...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				m_Document.m_GridDialog.showDialog();
			}

		});

		JMenuItem coordinateSysItem = new JMenuItem();
		coordinateSysItem.setAction(new AbstractAction("Coordinate Systems...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {
				m_Document.m_CoordinateSystemDialog.showDialog();
			}

		});

		JMenuItem backGrounds = new JMenuItem();
		backGrounds.setAction(new AbstractAction("Background Images...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {

				m_Document.m_BackgroundImagesDialog.showDialog();
			}

		});
		JMenuItem layersItem = new JMenuItem();
		layersItem.setAction(new AbstractAction("Layers...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {

				m_Document.m_LayerDialog.showDialog();
			}

		});
		JMenuItem lineStylesItem = new JMenuItem();
		lineStylesItem.setAction(new AbstractAction("Line Styles...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {

				m_Document.m_LineStylesDialog.showDialog();
			}

		});
		JMenuItem statistic = new JMenuItem();
		statistic.setAction(new AbstractAction("Statistics...") {
			{
				putValue(Action.SMALL_ICON, Application.getNullIcon());
			}

			public void actionPerformed(ActionEvent ae) {

				m_Document.m_StatisticsDialog.showDialog();
			}

		});

		// Tools holds DXF import and export, background images, statistics and registration, split
		// into groups by separators.
		tools.add(imp);
		tools.add(exp);
		tools.add(new JSeparator());
		tools.add(backGrounds);
		tools.add(new JSeparator());
		tools.add(statistic);
		tools.add(new JSeparator());
		tools.add(register);

		// Settings lists drawing size first and display preferences last.
		settings.add(docparams);
		settings.add(fillPatternsItem);
		settings.add(gridItem);
		settings.add(coordinateSysItem);
		settings.add(layersItem);
		settings.add(lineStylesItem);
		settings.add(shortcutsItem);
		settings.add(prefsItem);
	}

	/**
	 * Created in createSouth and handed to the root view, so the constructor must call createSouth
	 * before building that view.
	 */
	private CoordinateDisplay m_CoordinateDisplay;

	/**
	 * The document's rule solver, cached in the constructor before any palette is built, because
	 * every tool button registers on it as a change listener.
	 */
	private DraftRuleSolver m_RuleSolver;

	/**
	 * The view that the ViewAction shortcuts act on; null until setLastView is first called.
	 */
	private DraftView m_LastView;

	private JToolBar m_EditTools;

	private JToolBar m_LineStyles;

	private JToolBar m_GuideTools;

	private JToolBar m_DrawTools;

	private JToolBar m_SnapTools;

	/**
	 * Set in the constructor right after the superclass call; every create method reads it.
	 */
	private DraftDocument m_Document;

	private ViewAction m_ZoomInAction;

	private ViewAction m_ZoomOutAction;

	private ViewAction m_ScrollUpAction;

	private ViewAction m_ScrollDownAction;

	private ViewAction m_ScrollLeftAction;

	private ViewAction m_ScrollRightAction;

	private ViewAction m_Zoom100Action;

	private ViewAction m_ZoomSelectionAction;

	private ViewAction m_UndoViewChangeAction;

	private ViewAction m_RedoViewChangeAction;

	/**
	 * Root panel of the content pane; configureShortcut binds its keys on this panel's
	 * window-level input map, so it must exist before configureShortcuts runs.
	 */
	private JPanel m_MainPanel;

	/**
	 * Root of the split tree that holds the views; its left child is what window state is saved
	 * from and restored into.
	 */
	private SplitTreeNode m_SplitTreeRoot;
	

	
	/**
	 * Shared base for the zoom and scroll shortcuts: it passes the last focused view to
	 * viewChanged and does nothing while no view has been set.
	 */
	abstract class ViewAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			if (m_LastView != null) {
				viewChanged(m_LastView);
			}
		}

		public abstract void viewChanged(DraftView view);
	}

	
	/**
	 * Builds an icon-only toggle button for an action; the text is cleared after setAction because
	 * setAction copies the action's name onto the button. A null action leaves the button
	 * disabled. The cast needs MyButton to implement ChangeListener, otherwise it throws
	 * ClassCastException. Making it unfocusable keeps mouse clicks from taking keyboard focus.
	 */
	private JToggleButton newButton(JComponent panel, Action action) {
		JToggleButton button = new MyButton();
		button.putClientProperty("JButton.buttonType", "toolbar");
		button.putClientProperty("Quaqua.Button.style", "toolBarTab");
		panel.add(button);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setEnabled(action != null);
		button.setFocusable(false);

		if (action != null) {
			button.setAction(action);

			button.setText(null);
		}
		m_RuleSolver.addChangeListener((ChangeListener) button);

		return button;

	}

	@SuppressWarnings("serial")
	public PopupButton newRuleSetButton(JComponent panel, DraftAction action, int columns) {
		PopupButton button = new PopupButton(null, columns);
		if (action != null) {
			button.add(action, action.getToolTipText());

		}
		ChangeListener cl = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				button.setSelected(((DraftRuleSolver) e.getSource()).getActiveRuleSet() == button.getAction());
			}
		};
		m_RuleSolver.addChangeListener(cl);
		panel.add(button);
		return button;

	}

	/**
	 * Like newButton, but the button follows the document's active-command variable instead of the
	 * rule solver.
	 */
	private JToggleButton newDraftCommandButton(JComponent panel, Action action) {
		DraftCommandButton button = new DraftCommandButton();
		button.putClientProperty("JButton.buttonType", "toolbar");
		button.putClientProperty("Quaqua.Button.style", "toolBarTab");
		button.setFocusable(false);
		panel.add(button);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setEnabled(action != null);
		if (action != null) {
			button.setAction(action);

		}
		m_Document.getActiveCommandVariable().addChangeListener(button);
		return button;
	}

	/**
	 * Resolves an icon by name relative to the Icons class; returns null when the resource is
	 * missing, and callers pass that null on as they receive it.
	 */
	public static ImageIcon loadIcon(String name) {
		URL url = Icons.clss.getResource(name);

		if (url != null) {
			return new ImageIcon(url);

		} else {
			return null;
		}
	}

	public JComponent createNorth() {

		JToolBar north = new JToolBar(JToolBar.HORIZONTAL);
		ConfigParameters configParameters = ((TallaVanApplication) getApplication()).m_ConfigParameters;
		// Rollover is read from the static config flag; the local configParameters value is not
		// used for it.
		north.setRollover(ConfigParameters.m_UseMouseRollOverEffect.booleanValue());
		north.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		north.setFloatable(false);
		north.setLayout(new BoxLayout(north, BoxLayout.X_AXIS));

		north.add(Box.createHorizontalStrut(4));
		JComponent b = new ToolBarButton(m_Document.getUndoAction(), loadIcon("undo.gif"));
		((JButton) b).setMargin(new Insets(2, 2, 2, 2));
		north.add(b);
		b = new ToolBarButton(m_Document.getRedoAction(), loadIcon("redo.gif"));		
		((JButton) b).setMargin(new Insets(2, 2, 2, 2));
		north.add(b);
		north.add(b = new JSeparator(SwingConstants.VERTICAL));
		// Caps the separator's width at 4 pixels so that the X_AXIS BoxLayout cannot widen it.
		b.setMaximumSize(new Dimension(4, Short.MAX_VALUE));

		Insets m = new Insets(2, 2, 2, 2);

		// The three snap-depth buttons share m_SnapGroupMode with the values 1, 2 and 3. The
		// Quaqua west, center and east styles draw them as one segmented group.
		north.add(b = PartFactory.createRadioButton(loadIcon("snapdepth1.gif"), 0, m, m_Document.m_SnapGroupMode,
				1L));
		b.putClientProperty("Quaqua.Button.style", "toggleWest");
		b.setToolTipText(ToolTips.getToolTip("snapdepth1"));

		north.add(b = PartFactory.createRadioButton(loadIcon("snapdepth2.gif"), 0, m, m_Document.m_SnapGroupMode,
				2L));
		b.putClientProperty("Quaqua.Button.style", "toggleCenter");
		b.setToolTipText(ToolTips.getToolTip("snapdepth2"));
		north.add(b = PartFactory.createRadioButton(loadIcon("snapdepth3.gif"), 0, m, m_Document.m_SnapGroupMode,
				3L));
		b.putClientProperty("Quaqua.Button.style", "toggleEast");
		b.setToolTipText(ToolTips.getToolTip("snapdepth3"));

		north.add(b = new JSeparator(SwingConstants.VERTICAL));
		b.setMaximumSize(new Dimension(4, Short.MAX_VALUE));

		// The two snap-layer buttons use m_SnapLayerMode with the values 1 and 2, so they take
		// only the west and east styles.
		north.add(b = PartFactory.createRadioButton(loadIcon("snaplayer1.gif"), 0, m, m_Document.m_SnapLayerMode,
				1L));
		b.putClientProperty("Quaqua.Button.style", "toggleWest");
		b.setToolTipText(ToolTips.getToolTip("snaplayer1"));
		north.add(b = PartFactory.createRadioButton(loadIcon("snaplayer2.gif"), 0, m, m_Document.m_SnapLayerMode,
				2L));
		b.setToolTipText(ToolTips.getToolTip("snaplayer2"));
		b.putClientProperty("Quaqua.Button.style", "toggleEast");

		north.add(b = new JSeparator(SwingConstants.VERTICAL));
		b.setMaximumSize(new Dimension(4, Short.MAX_VALUE));

		north.add(FillPatternComboBox.createComboBox(m_Document));

		m_LineStyleComboBox = new ComboBox(m_Document.m_SelectedLineStyle, m_Document.getLineStylesVariable());

		

		north.add(m_LineStyleComboBox);
		m_LineStyleComboBox.setPreferredSize(new Dimension(250, m_LineStyleComboBox.getHeight()));
		m_LineStyleComboBox.setRenderer(new LineStyleListCellRenderer());
		m_LineStyleComboBox.setToolTipText(ToolTips.getToolTip("selectlinestyle"));

		// Every action event from the line-style combo, including one fired by a plain selection
		// change, applies the selected style to the document's current selection.
		m_LineStyleComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
			   m_Document.setSelectionLineStyles();
			}
			
		});

		// CoordinateSysComboBox
		ComboBox cbox = new ComboBox(m_Document.m_SelectedCoordinateSystem, m_Document.m_CoordinateSystems);
		cbox.setPreferredSize(new Dimension(150, cbox.getHeight()));		
		cbox.setRenderer(new ListCellRendererAdapter(null) {
		
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if (index >=0){
					list.setToolTipText(((CoordinateSystem)list.getModel().getElementAt(index)).getName());
				}
				
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);				
			}
			
		});
		north.add(cbox);
		cbox.setToolTipText(ToolTips.getToolTip("selectucs"));
		
		//Grid combo Box
		m_GridComboBox = new ComboBox(m_Document.m_SelectedGrid, m_Document.m_Grids);		
		north.add(m_GridComboBox);
		
		m_GridComboBox.setRenderer(new GridListCellRenderer(m_Document));
		m_GridComboBox.setPreferredSize(new Dimension(150, m_GridComboBox.getHeight()));

		m_GridComboBox.setToolTipText(ToolTips.getToolTip("selectgrid"));
		// The 24-pixel vertical strut sets the toolbar's minimum height, and the glue pushes the
		// layers toolbar to the far right.
		north.add(Box.createVerticalStrut(24));
		north.add(Box.createHorizontalGlue());

		north.add(m_LayersToolbar = new LayersToolBar(m_Document, north));

		return north;
	}

	public JToolBar createGuideTools() {
		// Builds four guide popups: horizontal and vertical guides, which each also offer the
		// other two line-guide kinds, then circle guides and reference marks. All four share the
		// guide parameters dialog.
		JToolBar l = new PagedToolBar(m_Document, "Guide", true);
		PopupButton popupbutton = newRuleSetButton(l, m_RuleSolver.m_HorizontalguideAction, 0);
		addAction(popupbutton, m_RuleSolver.m_VerticalguideAction);
		addAction(popupbutton, m_RuleSolver.m_FreeguideAction);
		popupbutton.attachDialog(m_Document.m_GuideParametersDialog);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_VerticalguideAction, 0);
		addAction(popupbutton, m_RuleSolver.m_HorizontalguideAction);
		addAction(popupbutton, m_RuleSolver.m_FreeguideAction);
		popupbutton.attachDialog(m_Document.m_GuideParametersDialog);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_CircleGuide1Action, 0);
		addAction(popupbutton, m_RuleSolver.m_Circleguide2Action);
		addAction(popupbutton, m_RuleSolver.m_CircleGuide3Action);
		popupbutton.attachDialog(m_Document.m_GuideParametersDialog);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_RefmarkAction, 0);
		addAction(popupbutton, m_RuleSolver.m_Refmarkdiv2Action);
		addAction(popupbutton, m_RuleSolver.m_RefmarkdivnAction);
		addAction(popupbutton, m_RuleSolver.m_RefmarkarcnAction);
		addAction(popupbutton, m_RuleSolver.m_RefmarkrectAction);
		popupbutton.attachDialog(m_Document.m_GuideParametersDialog);

		return l;
	}

	public JToolBar createDrawTools(final JComponent parent) {
		// Builds the drawing palette of popup tool buttons. It also binds window-wide keys on
		// parent's WHEN_IN_FOCUSED_WINDOW maps, so they fire whichever component in the window has
		// focus.
		PagedToolBar l = new PagedToolBar(m_Document, "Draw", true);
		// The line tool has no alternatives, so the returned button is not used.
		PopupButton popupbutton = newRuleSetButton(l, m_RuleSolver.m_LineAction, 0);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_PolylineAction1, 0);
		addAction(popupbutton, m_RuleSolver.m_SplineAction1);
		addAction(popupbutton, m_RuleSolver.m_PolyPlusAction);
		addAction(popupbutton, m_RuleSolver.m_PolyMinusAction);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_Arc1Action, 0);
		addAction(popupbutton, m_RuleSolver.m_Arc3Action);
		addAction(popupbutton, m_RuleSolver.m_EllipseArc1Action);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_Circle1Action, 0);
		addAction(popupbutton, m_RuleSolver.circle2Action);
		addAction(popupbutton, m_RuleSolver.m_Circle3Action);
		addAction(popupbutton, m_RuleSolver.m_Ellipse1Action);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_RectangleAction, 0);

		popupbutton = newRuleSetButton(l, m_RuleSolver.textAction, 0);

		// The trim, split and poly-split popup is the only one here laid out in 2 columns.
		popupbutton = newRuleSetButton(l, m_RuleSolver.m_TrimAction, 2);
		addAction(popupbutton, m_RuleSolver.m_SplitAction);
		addAction(popupbutton, m_RuleSolver.m_PolySplitAction);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_RadiusFilletAction, 0);
		addAction(popupbutton, m_RuleSolver.m_ChamferAction);
		popupbutton.attachDialog(m_Document.m_FilletParametersDialog);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_DimensionLengthAction, 0);
		addAction(popupbutton, m_RuleSolver.m_DimensionLength2Action);
		addAction(popupbutton, m_RuleSolver.m_DimensionLength3Action);
		popupbutton.attachDialog(m_Document.m_DimParametersDialog);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_DimensionAngleAction, 0);
		popupbutton.attachDialog(m_Document.m_DimParametersDialog);

		popupbutton = newRuleSetButton(l, m_RuleSolver.m_DimensionDiameterAction1, 0);
		popupbutton.attachDialog(m_Document.m_DimParametersDialog);

		// popupbutton still refers to the diameter button at this point, so the second diameter
		// action joins that popup and not the radius popup.
		addAction(popupbutton, m_RuleSolver.m_DimensionDiameterAction2);
		popupbutton = newRuleSetButton(l, m_RuleSolver.m_DimensionRadiusAction1, 0);
		addAction(popupbutton, m_RuleSolver.m_DimensionRadiusAction2);
		popupbutton.attachDialog(m_Document.m_DimParametersDialog);

		// F12 runs fixThem on the shape space's root group and prints a message before and after.
		Action f12 = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				System.out.println("Fixin data structures...");
				m_Document.getShapeSpace().getRootGroup().fixThem();
				System.out.println("Data structures verfied OK!");
			}

		};

		InputMap imap = parent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap amap = parent.getActionMap();
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), f12);
		amap.put(f12, f12);

		// The space bar toggles the current option through the document's option manager.
		Action option = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				m_Document.m_OptionManager.toggleOption();

			}

		};

		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), option);
		amap.put(option, option);

		Action esc = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				long now = e.getWhen();
				if (now - m_LastESC < 300) {
					if (m_RuleSolver.getActiveRuleSet() == m_RuleSolver.m_SelectAction
							&& m_RuleSolver.getPreviousRuleSet() != null) {
						m_RuleSolver.getPreviousRuleSet().onAction();
					} else {

						m_RuleSolver.m_SelectAction.onAction();
					}
				}

				else {
					m_RuleSolver.resetRuleSet();
				}

				m_LastESC = now;
			}
		};

		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), esc);
		amap.put(esc, esc);

		// A plain Z, with no modifiers, triggers the document's zoom action.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 0), m_Document.zoomAction);
		amap.put(m_Document.zoomAction, m_Document.zoomAction);
		Action groupAction = m_Document.m_RuleSolver.m_GroupItemsAction;
		// Group and ungroup reuse the accelerator stored on each action, so the same key also
		// works through this window's input map.
		KeyStroke groupKey = (KeyStroke) groupAction.getValue(Action.ACCELERATOR_KEY);
		imap.put(groupKey, groupAction);
		amap.put(groupAction, groupAction);
		Action ungroupAction = m_Document.m_RuleSolver.m_UngroupItemsAction;
		KeyStroke ungroupKey = (KeyStroke) ungroupAction.getValue(Action.ACCELERATOR_KEY);
		imap.put(ungroupKey, ungroupAction);
		amap.put(ungroupAction, ungroupAction);
		// Delete and Backspace both run the rule solver's delete action, but only while that
		// action is enabled.
		Action delete = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				if (m_RuleSolver.m_DeleteAction.isEnabled()) {
					m_RuleSolver.m_DeleteAction.actionPerformed(new ActionEvent(this, 0, ""));
				}
			}

		};

		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), delete);
		amap.put(delete, delete);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), delete);
		amap.put(delete, delete);
		

	return l;
	}

	/**
	 * Timestamp, in milliseconds, of the previous Escape event; it starts at 0, so the first press
	 * is always a single press.
	 */
	private long m_LastESC;

	private LayersToolBar m_LayersToolbar;

	private ComboBox m_LineStyleComboBox;

	private ComboBox m_GridComboBox;

	public JToolBar createSnapTools() {

		JToolBar r = new PagedToolBar(m_Document, "Snap", true);
		Enumeration e = m_RuleSolver.m_Commands.elements();
		while (e.hasMoreElements()) {
			newDraftCommandButton(r, (DraftCommand) e.nextElement());
		}
		return r;
	}

	public JToolBar createEditTools() {

		JToolBar l = new PagedToolBar(m_Document, "Edit", true);
		AbstractButton b;
		b = newRuleSetButton(l, m_RuleSolver.m_SelectAction, 0);
		b = newRuleSetButton(l, m_RuleSolver.m_MoveAction, 0);
		b = newRuleSetButton(l, m_RuleSolver.m_DeleteAction2, 0);
		b = newRuleSetButton(l, m_RuleSolver.m_RotateAction, 0);
		newRuleSetButton(l, m_RuleSolver.m_CopyOneAction, 0);

		PopupButton popupbutton = newRuleSetButton(l, m_RuleSolver.m_PasteOneAction, 0);
		popupbutton.attachDialog(m_Document.m_PasteParametersDialog);
        addAction(popupbutton, m_RuleSolver.m_PasteOnLineAction);
        addAction(popupbutton, m_RuleSolver.m_PasteOnArcAction);       
        addAction(popupbutton, m_RuleSolver.m_PasteOnGridAction);
		
        popupbutton = newRuleSetButton(l, m_RuleSolver.m_RescaleAction, 0);		
		addAction(popupbutton, m_RuleSolver.m_PointmirrorAction);
		addAction(popupbutton, m_RuleSolver.m_LineMirrorAction);

		b = newButton(l, m_RuleSolver.m_HatchAction);

		b = newButton(l, m_RuleSolver.m_EditGroupAction);
		b = newButton(l, m_RuleSolver.m_ExitGroupAction);

		// The button fires its exit-group action as usual; on the second press of a double click,
		// the listener also runs the action that exits all groups.
		b.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2) {
					m_RuleSolver.m_ExitAllGroupsAction.actionPerformed(new ActionEvent(this, 0, ""));
				}
			}

		});

		b = newButton(l, m_RuleSolver.m_GroupItemsAction);

		b = newButton(l, m_RuleSolver.m_UngroupItemsAction);

		return l;
	}

	/**
	 * Builds a button for one line-style slot. Its icon draws a 50×16 sample of the slot's current
	 * style, and clicking the button copies the slot's style into selectedLineStyle. The listener
	 * is connected to both variables, so a change to either one refreshes the tool tip, selected
	 * state and icon. When selectedLineStyle is null, the button is never selected and gets no
	 * tool tip. The button is 4 pixels wider when rollover is on.
	 */
	public static JComponent createLineStyleButton(final DraftDocument document, String icon, Variable lineStyles,
			final Variable selectedLineStyle, final Variable buttonLineStyle) {
		JPopupMenu menu = new LineStylePopupMenu(buttonLineStyle, lineStyles);

		final PopupButton button = new PopupButton(menu);
		button.setHorizontalAlignment(SwingConstants.LEFT);

		Action action = new AbstractAction("", loadIcon("nullicon.gif")) {

			public void actionPerformed(ActionEvent ae) {
				if (selectedLineStyle != null) {
					selectedLineStyle.setValue(buttonLineStyle.getValue());
				}
			}

		};

		ChangeListener listener = new ChangeListener() {

			public void stateChanged(ChangeEvent ce) {
				document.m_PreferencesDialog.getPreferredUnit();
				final LineStyle ls = ((LineStyle) buttonLineStyle.getValue());
				if (selectedLineStyle != null) {
					button.setToolTipText(ToolTips.getToolTip("selectlinestylex")+" " + ls.getName());
					button.setSelected(buttonLineStyle.getValue().equals(selectedLineStyle.getValue()));
				} else {
					button.setSelected(false);
				}

				button.setIcon(new javax.swing.Icon() {

					public int getIconHeight() {

						return 16;
					}

					public int getIconWidth() {
						return 50;
					}

					public void paintIcon(Component c, Graphics g, int x, int y) {
						// The style is read again on every paint, so the sample always shows the
						// slot's current value.
						LineStyle ls = (LineStyle) buttonLineStyle.getValue();
						ls.drawSample((Graphics2D) g, new Rectangle(x, y, getIconWidth(), getIconHeight()), false);
					}

				});
			}

		};

		button.add(action, "");
		new Connector(button, listener, buttonLineStyle);
		if (selectedLineStyle != null) {
			new Connector(button, listener, selectedLineStyle);
		}
		ConfigParameters configParameters = ((TallaVanApplication) document.getApplication()).m_ConfigParameters;
		int w = ConfigParameters.m_UseMouseRollOverEffect.booleanValue() ? 56 : 52;

		button.setPreferredSize(new Dimension(w, 18));

		return button;
	}

	public JToolBar creatLineStylePanel() {
		// Builds four buttons for the document's line style slots 1 to 4; each one writes into the
		// same selected-line-style variable.
		JToolBar l = new PagedToolBar(m_Document, "Lines", false);
        new LineStylePopupMenu(m_Document.m_LineStyle1, m_Document.getLineStylesVariable());

		l.add(createLineStyleButton(m_Document, "pen1", m_Document.getLineStylesVariable(),
				m_Document.m_SelectedLineStyle, m_Document.m_LineStyle1));
		l.add(createLineStyleButton(m_Document, "pen1", m_Document.getLineStylesVariable(),
				m_Document.m_SelectedLineStyle, m_Document.m_LineStyle2));
		l.add(createLineStyleButton(m_Document, "pen1", m_Document.getLineStylesVariable(),
				m_Document.m_SelectedLineStyle, m_Document.m_LineStyle3));
		l.add(createLineStyleButton(m_Document, "pen1", m_Document.getLineStylesVariable(),
				m_Document.m_SelectedLineStyle, m_Document.m_LineStyle4));

		l.setAlignmentX(0.0f);
		return l;

	}

	@Override
	protected void addOtherItemsToEditMenu(JMenu menu) {
		// Adds Select All after the items the superclass already places in the Edit menu.
		super.addOtherItemsToEditMenu(menu);

		menu.add(new JMenuItem(m_RuleSolver.m_SelectAllAction));

	}

	public JComponent createWest() {
		// Stacks the palettes vertically inside a fixed, raised toolbar. The draw tools get this
		// toolbar as the owner of their key bindings.
		JToolBar tb = new JToolBar(SwingConstants.VERTICAL);
		tb.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		tb.setFloatable(false);
		
		JComponent t = PartFactory.createVerticalBox();
		t.add(m_EditTools = createEditTools());
		t.add(m_LineStyles = creatLineStylePanel());
		t.add(m_GuideTools = createGuideTools());
		t.add(m_DrawTools = createDrawTools(tb));
		t.add(m_SnapTools = createSnapTools());
		// The option panel is built after the draw palette because it takes that palette's
		// preferred width.
		int w = (int) m_DrawTools.getPreferredSize().getWidth();

		t.add(m_Document.m_OptionManager.newOptionPanel(w));

		tb.add(t);
		// The vertical glue keeps the palettes at the top as the window grows.
		tb.add(Box.createVerticalGlue());

		return tb;
	}

	@Override
	public boolean close() {

		return super.close();
	}

	/**
	 * Applies the double-buffering setting to the RepaintManager for this component and to the
	 * root pane. The null checks matter because the constructor calls this method before
	 * createNorth has built the layers toolbar and combo boxes; later calls refresh those parts.
	 */
	public void reconfigWindow() {
	   boolean doubleBuffer = (Boolean) ConfigParameters.m_UseDoubleBuffering.getValue();
		
		RepaintManager.currentManager(this).setDoubleBufferingEnabled(doubleBuffer);

		getRootPane().setDoubleBuffered(doubleBuffer);
		
		
		if (m_LayersToolbar != null ){
			m_LayersToolbar.reconfigure();
		}

		if (m_LineStyleComboBox != null) {
			m_LineStyleComboBox.repaint();
		}
		if (m_GridComboBox != null){
			m_GridComboBox.repaint();
		}
		
		

	}

	public Container createSouth() {
		// The same aligner is given to the numeric entry panel and the coordinate display, and
		// allign runs only after both have been built. The split pane then starts at their
		// preferred sizes.
		PartFactory.Alligner valligner = new PartFactory.Alligner(false, true);
		m_CoordinateDisplay = new CoordinateDisplay(m_Document, valligner);
		JPanel ne = m_RuleSolver.m_NumericEntryHandler.createNumericEntryPanel(m_Document, valligner);
		JComponent dp = m_CoordinateDisplay.getPanel();
		valligner.allign();

		JSplitPane south = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, ne, dp);
		south.resetToPreferredSizes();
		south.setDividerSize(8);

		return south;
	}

	public DraftWindow(DraftDocument doc) {
		// Order: cache the document and solver, apply display settings, build the south, north and
		// west parts, create the root view in a new split tree, assemble and pack the window,
		// activate the select tool, then create the view actions before binding shortcuts to them.
		// The window finally zooms to the drawing's rectangle.
		super(doc);
		
		m_Document = doc;
		m_RuleSolver = m_Document.m_RuleSolver;
		reconfigWindow();
		Container south = createSouth();
		Container north = createNorth();

		Container west = createWest();
		m_SplitTreeRoot  = new SplitTreeNode(null);
		// The root view needs the coordinate display that createSouth made.
		DraftView rootView = new DraftView(m_SplitTreeRoot, doc, this, m_CoordinateDisplay, null);

		m_MainPanel = new JPanel();
		m_MainPanel.setLayout(new BorderLayout());
		m_MainPanel.add(west, BorderLayout.WEST);
		m_MainPanel.add(south, BorderLayout.SOUTH);
		m_MainPanel.add(rootView.getPanel(), BorderLayout.CENTER);
		m_MainPanel.add(north, BorderLayout.NORTH);
		getContentPane().add(m_MainPanel);
		// Plugins get the document and this window after the main panel is filled and before the
		// window is packed.
		new Plugins(m_Document, this);
		pack();
		defaultPosition();
		m_RuleSolver.m_SelectAction.actionPerformed(new ActionEvent(this, 0, ""));
		setFocusable(true);

		// Must come before configureShortcuts, because configureShortcut calls getClass on each
		// action, and a null action would throw.
		createViewActions();

		configureShortcuts();
		rootView.zoomRect(m_Document.m_DocumentSizeDialog.getDocumentRect());
	}

	private void createViewActions() {
		// Zoom steps by the square root of 2, so two zoom-in steps double the zoom: 1, then about
		// 1.414, then 2. Zooming out divides by the same factor.
		m_ZoomInAction = new ViewAction() {
			public void viewChanged(DraftView view) {
				view.setView(view.getCenter(), view.getZoom() * Math.sqrt(2), view.getRotation());

			}
		};
		m_ZoomOutAction = new ViewAction() {
			public void viewChanged(DraftView view) {
				view.setView(view.getCenter(), view.getZoom() / Math.sqrt(2), view.getRotation());
			}
		};
		// Each scroll step moves the view's scroll bar by one block increment, keeping the center,
		// zoom and rotation that setView would otherwise take.
		m_ScrollUpAction = new ViewAction() {
			public void viewChanged(DraftView view) {
				JScrollBar sb = view.getVScroll();
				sb.setValue(sb.getValue() - sb.getBlockIncrement());
			}
		};
		m_ScrollDownAction = new ViewAction() {
			public void viewChanged(DraftView view) {
				JScrollBar sb = view.getVScroll();
				sb.setValue(sb.getValue() + sb.getBlockIncrement());
			}
		};
		m_ScrollLeftAction = new ViewAction() {
			public void viewChanged(DraftView view) {
				JScrollBar sb = view.getHScroll();
				sb.setValue(sb.getValue() - sb.getBlockIncrement());
			}
		};
		m_ScrollRightAction = new ViewAction() {
			public void viewChanged(DraftView view) {
				JScrollBar sb = view.getHScroll();
				sb.setValue(sb.getValue() + sb.getBlockIncrement());
			}
		};
		// Keeps the center and rotation and sets the zoom to 1.
		m_Zoom100Action = new ViewAction() {
			public void viewChanged(DraftView view) {
				view.setView(view.getCenter(), 1, view.getRotation());
			}
		};
		m_ZoomSelectionAction = new ViewAction() {
			public void viewChanged(DraftView view) {
				view.zoomSelection();
			}
		};
		m_UndoViewChangeAction = new ViewAction() {
			public void viewChanged(DraftView view) {
			}
		};
		m_RedoViewChangeAction = new ViewAction() {
			public void viewChanged(DraftView view) {
			}
		};
	}

	/**
	 * Bound to key release for hold-style shortcuts. If the latest command is still enabled and
	 * more than 500 ms have passed since DraftCommand.m_LatestTime, the command runs again. For
	 * example, a key held from 1000 to 1700 ms runs it again (700 > 500), while a quick tap
	 * released at 1200 ms does nothing.
	 */
	Action onReleaseShortCutAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			Command latest = DraftCommand.m_LatestCommand;
			if (latest != null && latest.isEnabled() && e.getWhen() - DraftCommand.m_LatestTime > 500) {
				latest.actionPerformed(e);

			}
		}
	};

	/**
	 * Looks up the user's key for this action through the shortcuts dialog, keyed by the action's
	 * class name and display name with defaultkey as the fallback. It binds that key on the main
	 * panel only when a keystroke is returned. For hold-style shortcuts, the matching release
	 * keystroke is built from its string, so "pressed S" becomes "released S", and bound to
	 * onReleaseShortCutAction.
	 */
	private void configureShortcut(String name, String defaultkey, Action action, boolean temp) {
		ShortcutDefinition sd = ((TallaVanApplication) getApplication()).m_ShortcutsDialog.getShortCut(action.getClass()
				.getName(), name, defaultkey, false);
		KeyStroke down = sd.m_KeyStroke;
		if (down != null) {

			m_MainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(sd.m_KeyStroke, action);
			m_MainPanel.getActionMap().put(action, action);
			if (temp) {
				KeyStroke up = KeyStroke.getKeyStroke(down.toString().replaceFirst("pressed", "released"));

				m_MainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(up, onReleaseShortCutAction);
				m_MainPanel.getActionMap().put(onReleaseShortCutAction, onReleaseShortCutAction);
			}
		}
	}

	public void configureShortcuts() {

		configureShortcut("Zoom In", "PAGE_DOWN", m_ZoomInAction, false);
		configureShortcut("Zoom Out", "PAGE_UP", m_ZoomOutAction, false);
		configureShortcut("Scroll Left", null, m_ScrollLeftAction, false);
		configureShortcut("Scroll Right", null, m_ScrollRightAction, false);
		configureShortcut("Scroll Up", null, m_ScrollUpAction, false);
		configureShortcut("Scroll Down", null, m_ScrollDownAction, false);
		configureShortcut("Nudge Left", "LEFT", m_Document.m_NudgeLeftAction, false);
		configureShortcut("Nudge Right", "RIGHT", m_Document.m_NudgeRightAction, false);
		configureShortcut("Nudge Up", "UP", m_Document.m_NudgeUpAction, false);
		configureShortcut("Nudge Down", "DOWN", m_Document.m_NudgeDownAction, false);
		configureShortcut("Zoom Selection", "HOME", m_ZoomSelectionAction, false);
		configureShortcut("Zoom 100%", "END", m_Zoom100Action, false);
		configureShortcut("Move", "M", m_RuleSolver.m_MoveAction, false);
		configureShortcut("Rotate", "R", m_RuleSolver.m_RotateAction, false);
		configureShortcut("Undo View Change", null, m_UndoViewChangeAction, false);
		configureShortcut("Redo View Change", null, m_RedoViewChangeAction, false);
		configureShortcut("No Snap", "S", m_RuleSolver.m_NoSnapCommand, true);
		configureShortcut("Snap End", "V", m_RuleSolver.m_SnapEndCommand, true);
		configureShortcut("Snap Reference", "W", m_RuleSolver.m_SnapRefCommand, true);
		configureShortcut("Snap Grid", "G", m_RuleSolver.m_SnapGridCommand, true);
		configureShortcut("Snap Intersection", "I", m_RuleSolver.m_SnapIntersectionCommand, true);
		configureShortcut("Snap Virtual Intersection", null, m_RuleSolver.m_SnapVIntersectionCommand, true);
		configureShortcut("Snap Center", "C", m_RuleSolver.m_SnapCenterCommand, true);
		configureShortcut("Snap To Tanget", "T", m_RuleSolver.m_SnapTangentToCommand, true);
		configureShortcut("Snap Parallel", "U", m_RuleSolver.m_SnapParallelCommand, true);

		configureShortcut("Snap Extends To", "E", m_RuleSolver.m_SnapExtendsToCommand, true);
		configureShortcut("Snap Orthogonal", "O", m_RuleSolver.m_SnapOrthogonalToCommand, true);

		configureShortcut("Pick Shape", "P", m_RuleSolver.m_PickShapeCommand, true);

		configureShortcut("Center View at Mouse", "Q", DraftView.getCenterAtMouseAction(), true);

	}

	/**
	 * Records the view that the zoom and scroll shortcuts will act on, and moves keyboard focus to
	 * it.
	 */
	public void setLastView(DraftView view) {
		m_LastView = view;
		view.requestFocus();

	}

	@Override
	protected void addPrintItemsToFileMenu(JMenu fileMenu) {
		fileMenu.add(new JSeparator());
		fileMenu.add(m_Document.getPrintSetupAction());
		fileMenu.add(m_Document.getPrintAction());
		fileMenu.add(m_Document.getPrintOneAction());
		fileMenu.add(m_Document.getPrintSelectionAction());
	}

	@Override
    protected WindowState getWindowState()
    {
       
       return new WindowState(this, new ViewState(m_SplitTreeRoot.getLeft()));
                      
    }
    
    @Override
    protected void restoreWindow(WindowState state)
    {
       ViewState viewState = (ViewState) state.getExtendedState();
    
       viewState.restore(m_SplitTreeRoot.getLeft());
    }

}
