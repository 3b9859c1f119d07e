/*
 * Plain mutable holder for one member's identity, standing, title and status flags.
 */
package GarroTor;

class MemberInfo
{
    public int id;
    public int rank;
    public int points;
    public boolean online;
    public boolean admin;
    public boolean muted;
    public String name;
    public String title;
    public boolean penaltyLifted;
    public boolean unitedWithNation;
}
