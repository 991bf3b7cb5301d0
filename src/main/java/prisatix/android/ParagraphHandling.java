/*
 * Names the tab-paragraph modes that HtmlTextView.handleParagraphs supports and turns stored names
 * back into values.
 */
package prisatix.android;

public enum ParagraphHandling {
    NONE
    ,REPLACE_TAB_WITH_EMPTY_LINE

    ;
    public static ParagraphHandling parse(
            String handlingName,
            ParagraphHandling defaultHandling
    ) {
        ParagraphHandling paragraphHandling = defaultHandling
        ;
        for(ParagraphHandling handling : ParagraphHandling.values())
        {
            // Matches the exact constant name, case-sensitive; null or unknown names yield
            // defaultHandling.
            if(handling.toString().equals(handlingName))
            {
                paragraphHandling = handling
                ;
                break
                ;
            }
        }
        return(paragraphHandling)
        ;
    }
}
