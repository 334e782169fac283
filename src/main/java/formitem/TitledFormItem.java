package formitem;

/**
 * A form item that shows a title, e.g. to name the item in a message.
 */
public interface TitledFormItem {

    String getTitleText();
}
