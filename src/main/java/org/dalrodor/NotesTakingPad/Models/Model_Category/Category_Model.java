/*
 * Holds a list of category tag strings and returns that same list object.
 */
package org.dalrodor.NotesTakingPad.Models.Model_Category;

import java.util.List;

public class Category_Model {

    List<String> cat_tags;


    public Category_Model(List<String> cat_tags) {
        this.cat_tags = cat_tags;
    }

    public List<String> getCat_tags() {
        return cat_tags;
    }
}
