/*
 * An empty class with no members.
 */
package ro.ixvoza.romaniidanseaza.utils;

public class Junk {
}
