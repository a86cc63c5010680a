package valleren.skyward.valleren.Model;

/**
 * One FAQ entry: question id, question, the merged answers, and whether its answer is shown.
 */
public class FAQClass {
    int id;
    String question, answer;
    boolean expanded;

    public FAQClass(int id, String question, String answer, boolean expanded) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.expanded = expanded;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The only mutable field. FAQAdapter flips it on tap and reads it on every bind, so the open
     * state lasts as long as this object.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
