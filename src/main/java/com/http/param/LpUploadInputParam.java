/*
 * Plain data holder describing one upload: file type and name, key, identifiers, path, descriptive
 * text, coordinates, time length and share flag.
 */
package com.http.param;

public class LpUploadInputParam {
    public String file_type;
    public String key;
    public String uuid;
    public String file_path;
    public String title;
    public String name;
    public String desc;
    public String mchid;
    public double lng;
    public double lat;
    public int time_length;
    public int isshare;
    public String file_name;
}
