/*
 * Declares Request, an empty type that RequestResult holds.
 */
package request

class Request
