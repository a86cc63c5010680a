package valleren.skyward.valleren.Model;

/**
 * One news row: title, detailed description and image path. Saved to and read from preferences
 * with Gson, so it keeps a no-argument constructor.
 */
public class NewsClass {
    String title, description, imagepath;

    public NewsClass() {
    }

    /**
     * imagepath may be empty or null; NewsAdapter.loadImage then shows imgenotfound.
     */
    public NewsClass(String title, String description, String imagepath) {
        this.title = title;
        this.description = description;
        this.imagepath = imagepath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImagepath() {
        return imagepath;
    }
}
