/*
 * Gson fills the three private fields by reflection from each answer's JSON. There are no setters,
 * and data stays raw JSON until execute reads it as the caller's type.
 */
package com.example.game.network.entiy;

import com.google.gson.JsonElement;

/**
 * The envelope of every server answer: a code (200 for success), a message and the data.
 */
public class CommonEntity {
    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
