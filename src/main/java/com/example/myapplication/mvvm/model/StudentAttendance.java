package com.example.myapplication.mvvm.model;

/**
 * A student row of the local fingerprint database: id, name, template size and template bytes.
 */
public class StudentAttendance {
    String id,name,image_size;
    byte[] image;

    public StudentAttendance(String id, String name, String image_size, byte[] image) {
        this.id = id;
        this.name = name;
        this.image_size = image_size;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_size() {
        return image_size;
    }

    public byte[] getImage() {
        return image;
    }
}
