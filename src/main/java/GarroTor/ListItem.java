/*
 * Label-value pair whose toString shows only the label.
 */
package GarroTor;

class ListItem
{
	String label;
	int value;
	public ListItem( String label, int value )
	{
		this.label = label;
		this.value = value;
	}
	public String toString()
	{return label;}
}
