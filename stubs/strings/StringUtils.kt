// Stand-in for the reporting SDK's device-id callback (see utils.BitUtils): nothing calls it here.
package strings

class StringUtils
