/*
 * Holds one list entry's image bytes, title, description and number. There are no setters, and
 * getImage returns the stored array itself rather than a copy.
 */
package ecs.com.ideacaf.list;

public class ImageListItem {
	private byte[] image;
	private String title;
	private String description;
	private String number;
	
    public ImageListItem(byte[] image, String title, String description,String number) {
        this.image = image;
        this.title = title;
        this.description = description;
        this.number = number;
    }
    
    public byte[] getImage() {
        return image;
    }
    
    
    public String getTitle() {
        return title;
    }
    
    public String getDescription() {
        return description;
    }

    public String getNumber() {
        return number;
    }
}
