package GarroTor;

/**
 * Plain mutable record; all fields are public and start at Java defaults.
 */
class MemberInfo
{
    public int id;
    public int rank;
    public int score;
    public boolean online;
    public boolean banned;
    public boolean muted;
    public String name;
    public String note;
}
