package com.miterix.periodtracker.model2;

/**
 * Holds the title and body of a note. number can be set but is not readable from this class.
 */
public class CycleNote {
    String title, body;
    int number;

    public String getBody() {
        return body;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
