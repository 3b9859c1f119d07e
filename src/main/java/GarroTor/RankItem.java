package GarroTor;

import javax.swing.JComboBox;

class RankItem
{
    public int value;
    public String label;

    public RankItem( String s, int i ) {
        label = s;
        value = i;
    }

    public String toString() {
        return label;
    }
    
	// Assumes this is a combo box containing RankItem items.
	// value: value of item to select
	public static void selectByValue( JComboBox box, int value ) {
		final int num = box.getItemCount();
		for( int i = 0; i < num; i++ ) {
			// Every item must be a RankItem, or the cast throws. The first match wins, and
			// without a match the selection is unchanged.
			if( ((RankItem)box.getItemAt(i)).value == value ) {
				box.setSelectedIndex( i );
				break;
			}
		}
	}
}
