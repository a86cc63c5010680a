package valleren.skyward.valleren.Model;

/**
 * One event: title, description, image path, start and end dates (already formatted) and
 * location. Saved to and read from preferences with Gson, so it keeps a no-argument constructor.
 */
public class EventsClass {
    String title, description, imagepath, startdate, enddate, location;

    public EventsClass() {
    }

    /**
     * Dates are stored as display text. Nothing here parses them, so they are shown exactly as
     * passed in.
     */
    public EventsClass(String title, String description, String imagepath,
                       String startdate, String enddate, String location) {
        this.title = title;
        this.description = description;
        this.imagepath = imagepath;
        this.startdate = startdate;
        this.enddate = enddate;
        this.location = location;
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

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getLocation() {
        return location;
    }
}
