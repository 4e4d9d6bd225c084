/*
 * Holds the hint messages, punctuation characters and token-class bytes used by a JSON lexer, plus
 * two lookups into the internal CharMappings tables of kotlinx.serialization. The suppressed
 * INVISIBLE_MEMBER and INVISIBLE_REFERENCE checks let this file reach those internal tables.
 * JvmName exposes the top-level members to Java under the class name JsonConstants.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:JvmName("JsonConstants")

package unnamed

import kotlinx.serialization.json.internal.CharMappings

/**
 * Upper bound for the token lookup: chars at or above '~' (0x7e) are never looked up in the table.
 */
private const val TILDE_CODE = 0x7e
private const val U_CODE = 0x75

/**
 * Each hint names the Json builder switch that would make the rejected input acceptable.
 */
const val MSG_IGNORE_UNKNOWN_KEYS_HINT =
    "Use 'ignoreUnknownKeys = true' in 'Json {}' builder to ignore unknown keys."
const val MSG_COERCE_NULL_HINT =
    "Use 'coerceInputValues = true' in 'Json {}` builder to coerce nulls to default values."
const val MSG_STRUCTURED_MAP_KEYS_HINT =
    "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
const val MSG_LENIENT_HINT =
    "Use 'isLenient = true' in 'Json {}` builder to accept non-compliant JSON."
const val MSG_SPECIAL_FLOAT_HINT =
    "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'"

public const val SPACE_CODE: Int = 0x20
public const val NUL_CHAR: Char = '\u0000'
public const val COLON_CHAR: Char = ':'
public const val COMMA_CHAR: Char = ','
public const val LBRACE_CHAR: Char = '{'
public const val RBRACE_CHAR: Char = '}'
public const val LBRACKET_CHAR: Char = '['
public const val RBRACKET_CHAR: Char = ']'
public const val QUOTE_CHAR: Char = '"'
public const val UNICODE_ESCAPE_CHAR: Char = 'u'
public const val BACKSLASH_CHAR: Char = '\\'

public const val NULL_LITERAL: String = "null"

// Character classes used by the escape lookup tables
const val LEXER_TOKEN_0: Byte = 0
const val LEXER_TOKEN_1: Byte = 1
const val LEXER_TOKEN_2: Byte = 2
const val LEXER_TOKEN_3: Byte = 3
const val LEXER_TOKEN_4: Byte = 4
const val LEXER_TOKEN_5: Byte = 5
const val LEXER_TOKEN_6: Byte = 6
const val LEXER_TOKEN_7: Byte = 7
const val LEXER_TOKEN_8: Byte = 8
const val LEXER_TOKEN_9: Byte = 9
const val LEXER_TOKEN_10: Byte = 10
const val LEXER_TOKEN_127: Byte = 127

internal fun Int.lookupEscapedChar(): Char = if (this < U_CODE) {
    CharMappings.ESCAPE_2_CHAR[this]
} else NUL_CHAR

/**
 * Returns the token-class byte for this char. Any char with code 0x7e or above yields
 * LEXER_TOKEN_0 without indexing CHAR_TO_TOKEN.
 */
internal fun Char.lookupEscapeFlag(): Byte = if (code < TILDE_CODE) {
    CharMappings.CHAR_TO_TOKEN[code]
} else LEXER_TOKEN_0
