/*
 * Holds a skill as an immutable value: a category from Type, a rating, three int values and a
 * subject string, all final and set once by the constructor.
 */
package com.samsung.kidsplay.catalog;

public class Skill {

    public enum Type {
        MATH, SCIENCE, CREATIVITY, LANGUAGE, SOCIAL, CRITICAL_THINKING
    }

    public final Type type;
    public final int rating;
    public final int resId;
    public final int name;
    public final int color;
    public final String subject;

    public Skill(Type type, int rating, int resId, int name, int color, String subject) {
        this.type = type;
        this.rating = rating;
        this.resId = resId;
        this.name = name;
        this.color = color;
        this.subject = subject;
    }
}
