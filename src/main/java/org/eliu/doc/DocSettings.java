package org.eliu.doc;

/**
 * Base class of the settings a document window keeps; subclasses hold the fields and save them.
 */
public class DocSettings
{
}
