/*
 * Collects optional plugin attributes through chained setters and turns them into a Jackson
 * ObjectNode when build is called. A field reaches the JSON only if it was set to a non-null
 * value, so unset or null attributes are left out rather than written as JSON null. Keys are added
 * in a fixed order: name, groupId, id, version, description, documentationLink, detailsLink,
 * category, installable, upgradeable, featured. build reads the current fields without clearing
 * them, so calling it again gives a fresh node with the same content.
 */
package com.welvitro.integrations.common;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class JsonPluginInfoBuilder
{
    /**
     * The constructor flag only affects how BigDecimal values are stored, and this builder never
     * writes decimals; the factory is static and shared by every builder instance.
     */
    private static final JsonNodeFactory JSON_NODE_FACTORY = new JsonNodeFactory( false );

    private String name;
    private String groupId;
    private String id;
    private String version;
    private String description;
    private String documentationLink;
    private String detailsLink;
    private String category;
    /**
     * The Boolean wrapper type lets null mean "not set", which build uses to omit the key; the
     * flag fields default to null just like the strings.
     */
    private Boolean installable;
    private Boolean upgradeable;
    private Boolean featured;

    /**
     * Returns a new, empty builder each time; builders hold mutable state, so one instance should
     * not be shared between threads.
     */
    public static JsonPluginInfoBuilder newBuilder()
    {
        return new JsonPluginInfoBuilder();
    }

    public JsonPluginInfoBuilder withName( String name )
    {
        this.name = name;
        return this;
    }

    public JsonPluginInfoBuilder withGroupId( String groupId )
    {
        this.groupId = groupId;
        return this;
    }

    public JsonPluginInfoBuilder withId( String id )
    {
        this.id = id;
        return this;
    }

    public JsonPluginInfoBuilder withVersion( String version )
    {
        this.version = version;
        return this;
    }

    public JsonPluginInfoBuilder withDescription( String description )
    {
        this.description = description;
        return this;
    }

    public JsonPluginInfoBuilder withDocumentationLink( String documentationLink )
    {
        this.documentationLink = documentationLink;
        return this;
    }

    public JsonPluginInfoBuilder withDetailsLink( String detailsLink )
    {
        this.detailsLink = detailsLink;
        return this;
    }

    public JsonPluginInfoBuilder withCategory( String category )
    {
        this.category = category;
        return this;
    }

    public JsonPluginInfoBuilder withInstallable( Boolean installable )
    {
        this.installable = installable;
        return this;
    }

    public JsonPluginInfoBuilder withUpgradeable( Boolean upgradeable )
    {
        this.upgradeable = upgradeable;
        return this;
    }

    public JsonPluginInfoBuilder withFeatured( Boolean featured )
    {
        this.featured = featured;
        return this;
    }

    public ObjectNode build()
    {
        // Example: newBuilder().withName( "x" ).withInstallable( false ).build() yields
        // {"name":"x","installable":false}, with every other key absent.
        ObjectNode objectNode = JSON_NODE_FACTORY.objectNode();

        if ( name != null )
        {
            objectNode.put( "name", name );
        }

        if ( groupId != null )
        {
            objectNode.put( "groupId", groupId );
        }

        if ( id != null )
        {
            objectNode.put( "id", id );
        }

        if ( version != null )
        {
            objectNode.put( "version", version );
        }

        if ( description != null )
        {
            objectNode.put( "description", description );
        }

        if ( documentationLink != null )
        {
            objectNode.put( "documentationLink", documentationLink );
        }

        if ( detailsLink != null )
        {
            objectNode.put( "detailsLink", detailsLink );
        }

        if ( category != null )
        {
            objectNode.put( "category", category );
        }

        if ( installable != null )
        {
            // The Boolean overload of put writes a JSON true or false, never a string.
            objectNode.put( "installable", installable );
        }

        // Renaming the key changes what readers of the JSON receive.
        if ( upgradeable != null )
        {
            objectNode.put( "upgradeable", upgradeable );
        }

        if ( featured != null )
        {
            objectNode.put( "featured", featured );
        }

        // The node is new on each call, so later setter calls on the builder do not change a node
        // that was already returned.
        return objectNode;
    }
}
