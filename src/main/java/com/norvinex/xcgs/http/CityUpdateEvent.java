/*
 * Holds a city's code, boxed numeric id (so it may be null), name and short name in public mutable
 * fields; of is only a shorthand for the constructor.
 */
package com.norvinex.xcgs.http;

public class CityUpdateEvent {
    public String code;
    public Long id;
    public String name;
    public String shortName;

    public CityUpdateEvent(String code, Long id, String name, String shortName) {
        this.code = code;
        this.id = id;
        this.name = name;
        this.shortName = shortName;
    }

    public static CityUpdateEvent of(String code, Long id, String name, String shortName) {
        return new CityUpdateEvent(code, id, name, shortName);
    }

}
