/*
 * Plain mutable holder; index defaults to -1 and status to 0.
 */
package model2;

public class RecordInfo {
    public int index = -1;
    public int status = 0;
    public String title, note, owner;
}
