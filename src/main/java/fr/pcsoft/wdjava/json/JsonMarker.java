package fr.pcsoft.wdjava.json;

/**
 * Interface de marquage des contenus JSON, par exemple {@link JsonArray}.
 */
interface JsonMarker {}
