package org.elvelia.otrunk.view.document;

/**
 * The view of an OT document, which the portfolio's document view extends. No code calls any
 * member of it, so it holds none.
 */
public class OTDocumentView
{
}
