/*
 * A dialog for search and replace across a list of SearchableItems. Searching asks each item to
 * append matches to one shared result vector, which the JList shows. Replacing takes the selected
 * result out of the list and then has it rewrite its text. Registered listeners get ActionEvents
 * whose command is SEARCH, REPLACE, REPLACE_ALL, or GOTO when the selection moves to a new result.
 * setSearchItems must be called before the first search.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActivitySearch extends JDialog implements ActionListener, ListSelectionListener {
    protected Vector searchItems = null;
    /**
     * Backs the result list directly: updateResults passes this vector to setListData.
     */
    protected Vector searchResults = new Vector();
    public static final String SEARCH_TITLE = "Search and Replace";
    public static final String SEARCH = "search";
    public static final String GOTO = "goto";
    public static final String REPLACE = "replace";
    public static final String REPLACE_ALL = "replaceAll";
    public static final int MAX_SEARCH = 1000;
    protected JComboBox searchText;
    protected JButton searchButton;
    protected JButton replaceButton;
    protected JButton replaceAllButton;
    /**
     * When checked, items are searched with recurse false, so nested items are skipped.
     */
    protected JCheckBox localSearchSelect = new JCheckBox("Local Search Only");
    protected JComboBox replaceText; 
    protected JList foundList;
    protected JScrollPane foundScroll;
    protected JPanel searchPanel;
    protected JPanel buttonPanel;
    protected JPanel controlPanel;
    protected JPanel modePanel;
    protected JPanel contentPane;
    protected Vector listeners = new Vector();
    /**
     * Lets valueChanged drop a repeated notification for the same value.
     */
    protected Object lastSelectedValue;

    /**
     * Layout: the search box is at the top, the replace box below it, and the mode checkbox and
     * buttons under those. The results list fills the centre. Both boxes are editable and report
     * to this dialog, so confirming an entry triggers actionPerformed.
     */
    public ActivitySearch(JFrame parent){
	super(parent);
	contentPane = (JPanel)getContentPane();
	searchText = new JComboBox();
	searchButton = new JButton("Search");
	replaceButton = new JButton("Replace");
	replaceAllButton = new JButton("Replace All");
	searchButton.addActionListener(this);
	replaceButton.addActionListener(this);
	replaceAllButton.addActionListener(this);
	replaceText = new JComboBox();
	searchPanel = new JPanel();
	controlPanel = new JPanel();
	modePanel = new JPanel();
	buttonPanel = new JPanel();
	foundList = new JList();
	foundScroll = new JScrollPane(foundList);
	
	modePanel.add(localSearchSelect);
	searchPanel.setLayout(new BorderLayout());
	searchPanel.add(searchText, BorderLayout.NORTH);
	searchPanel.add(replaceText, BorderLayout.CENTER);
	searchPanel.add(controlPanel, BorderLayout.SOUTH);
	controlPanel.setLayout(new BorderLayout());
	buttonPanel.add(searchButton);
	buttonPanel.add(replaceButton);
	buttonPanel.add(replaceAllButton);
	controlPanel.add(modePanel, BorderLayout.NORTH);
	controlPanel.add(buttonPanel, BorderLayout.SOUTH);
	contentPane.add(searchPanel,BorderLayout.NORTH);
	contentPane.add(foundScroll,BorderLayout.CENTER);
	searchText.setEditable(true);
	searchText.addActionListener(this);
	replaceText.setEditable(true);
	replaceText.addActionListener(this);
	foundList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	foundList.addListSelectionListener(this);
	setSize(300, 400);
    }
	
    public String getSearchString(){
	Object searchString = searchText.getSelectedItem();
	return searchString == null ? null : searchString.toString();
    }

    public String getReplaceString(){
	Object replaceString = replaceText.getSelectedItem();
	return replaceString == null ? null : replaceString.toString();
    }
    
    /**
     * Ignores null and empty strings. The listener is removed while the string is inserted and
     * selected, so no search runs. The old results are cleared.
     */
    public void setSearchString(String string){
	if(!(string instanceof String) || string.length() <= 0) return;
	searchText.removeActionListener(this);
	searchText.insertItemAt(string,0);
	searchText.setSelectedItem(string);
	searchResults.removeAllElements();
	updateResults();
	searchText.addActionListener(this);
    }

    public boolean isLocalSearch(){
	return localSearchSelect.isSelected();
    }

    public void setSearchItems(Vector items){
	searchItems = items;
    }

    /**
     * Every item searches for the same string, appending to the cleared searchResults; recurse is
     * the inverse of the local-only checkbox.
     */
    protected void search(){
	searchResults.removeAllElements();
        for(int i = 0; i < searchItems.size(); i++){
	    SearchableItem searchItem = (SearchableItem)searchItems.elementAt(i);
	    searchItem.search(getSearchString(), searchResults,!isLocalSearch());
	}
	updateResults();
    }

    /**
     * The old index is read before setListData, which replaces the model and clears the selection.
     * The index is then kept inside 0 to size-1: index 4 with 3 results becomes 2. The listener is
     * detached during the reset and re-attached before setSelectedIndex, so only that final
     * selection fires valueChanged.
     */
    public void updateResults(){
	foundList.removeListSelectionListener(this);
	int selectedIndex = foundList.getSelectedIndex();
	int size = searchResults.size();
	foundList.setListData(searchResults);
	if(selectedIndex < 0) selectedIndex = 0;
	if(selectedIndex >= size) selectedIndex = size - 1;
	foundList.addListSelectionListener(this);
	if(size > 0) foundList.setSelectedIndex(selectedIndex);
    }

    public Object getSelectedValue(){
	return foundList.getSelectedValue();
    }

    /**
     * For either combo box, the chosen entry is appended to its history unless already present (an
     * empty box just adds it), but only the search box starts a search. Buttons run their action
     * and then fire the matching command.
     */
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if(source instanceof JComboBox){
	    JComboBox comboBox = (JComboBox)source;
	    Object newSelection = comboBox.getSelectedItem();
	    int size = comboBox.getItemCount();
	    if(size == 0) comboBox.addItem(newSelection);
	    for(int i = 0; i < size; i++){
		if(newSelection.equals(comboBox.getItemAt(i))){
		    break;
		}
		if(i == size - 1) comboBox.addItem(newSelection);
	    }
	    if(source == searchText){
		search();
		fireActionEvent(SEARCH);
	    }
	}else if(source instanceof JButton){
	    String type = SEARCH;
	    JButton button = (JButton)source;
	    if(button == searchButton){
		search();
		type = SEARCH;
	    }else if(button == replaceButton){
		replace();
		type = REPLACE;
	    }else if(button == replaceAllButton){
		replaceAll();
		type = REPLACE_ALL;
	    }
	    fireActionEvent(type);
	}
    }
    
    /**
     * The result is removed and the list refreshed before replacing, so the clamped index in
     * updateResults selects the next result.
     */
    public void replace(){
	ActivitySearchResult activeResult 
	    = (ActivitySearchResult)getSelectedValue();
	if(activeResult != null){
	    searchResults.removeElement(activeResult);
	    updateResults();
	    activeResult.replaceString(getReplaceString());
	}
    }

    /**
     * Ends only because each replace() removes the selected result; a result is selected first
     * when none is, and updateResults keeps one selected while any remain.
     */
    public void replaceAll(){
	while(searchResults.size() > 0){
	    if(foundList.getSelectedIndex() < 0) updateResults();
	    replace();
	}
    }

    /**
     * A notification with the same value as the last one fires nothing and clears the memory, so a
     * third notification with that value fires GOTO again.
     */
    public void valueChanged(ListSelectionEvent e){
	Object selectedValue = getSelectedValue();
	if(lastSelectedValue == selectedValue){
	    lastSelectedValue = null;
	}else{
	    lastSelectedValue = selectedValue;
	    fireActionEvent(GOTO);
	}
    }

    /**
     * Each event has this dialog as source and the given command string.
     */
    protected void fireActionEvent(String type){
	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, type);
	int n = listeners.size();
	for(int i = 0; i < n; i++){
	    ActionListener l = (ActionListener)listeners.elementAt(i);
	    l.actionPerformed(e);
	}
    }	
    
    /**
     * The instanceof check rejects null.
     */
    public void addActionListener(ActionListener l){
	if( l instanceof ActionListener){
	    listeners.addElement(l);
	}
    }
    
    public void removeActionListener(ActionListener l){
	if( l instanceof ActionListener){
	    listeners.removeElement(l);
	}
    }

}
