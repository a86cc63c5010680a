package valleren.skyward.valleren.Model;

/**
 * One service request row: id, request code, request date as the service sends it, the name shown
 * (engineer for a customer's list, customer for an engineer's) and the ticket status.
 */
public class ServiceRequestClass {
    int id;
    String code, date, name, status;

    /**
     * date is kept exactly as the service sends it; ServiceRequestAdapter formats it only when
     * binding.
     */
    public ServiceRequestClass(int id, String code, String date, String name, String status) {
        this.id = id;
        this.code = code;
        this.date = date;
        this.name = name;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
