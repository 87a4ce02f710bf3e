/*
 * Holds one item's id, name, image, price and description as strings, all set through the
 * constructor, and exposes the id and name through getters.
 */
package com.ixranor.music.app.coca.model;

public final class CocaItem {

    private String description;
    private String id;

    private String image;
    private String name;
    private String price;

    /**
     * The parameters come in the order id, name, image, price, description, which differs from the
     * field order, so callers must follow this signature.
     */
    public CocaItem(String id, String name, String image, String price,
                    String description) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.price = price;
        this.description = description;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }
}
