/*
 * Supplies a freshly allocated, empty list of categories; no Category objects are added before it
 * is returned.
 */
package ro.ixvoza.romaniidanseaza.mockup;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.model.Category;

public class CategoryMockup {
    public static List<Category> getCategories(){
        List<Category> categories = new ArrayList<>();

        return categories;
    }
}
