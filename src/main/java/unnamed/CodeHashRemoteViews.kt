/*
 * Declares type aliases that all resolve to DefaultRemoteViews. An alias makes no new class: code
 * that names one of these constructs and receives DefaultRemoteViews itself. So every alias shares
 * its behavior, and a type check cannot tell them apart.
 */
package unnamed

/*
 * The older theme widgets that RemoteViewsFactory names by code but whose own views are not in the project:
 * each shows as the default widget of its size (README).
 */
typealias CodeHashMinus1806089406RemoteViews = DefaultRemoteViews
/**
 * Editing DefaultRemoteViews changes every widget named here at once; giving one of them views of
 * its own means replacing its alias with a class of that name.
 */
typealias CodeHash1365057RemoteViews = DefaultRemoteViews
typealias CodeHash581296887RemoteViews = DefaultRemoteViews
typealias CodeHash1817453011RemoteViews = DefaultRemoteViews
typealias CodeHash2095850880RemoteViews = DefaultRemoteViews
typealias CodeHash1540594RemoteViews = DefaultRemoteViews
typealias CodeHash1540595RemoteViews = DefaultRemoteViews
typealias CodeHash1540596RemoteViews = DefaultRemoteViews
typealias CodeHash1540598RemoteViews = DefaultRemoteViews
typealias CodeHash1540600RemoteViews = DefaultRemoteViews
typealias CodeHash1540601RemoteViews = DefaultRemoteViews
typealias CodeHash1540602RemoteViews = DefaultRemoteViews
typealias CodeHash1600178RemoteViews = DefaultRemoteViews
typealias CodeHash1600179RemoteViews = DefaultRemoteViews
typealias CodeHash1600180RemoteViews = DefaultRemoteViews
typealias CodeHash1600181RemoteViews = DefaultRemoteViews
typealias CodeHash1600182RemoteViews = DefaultRemoteViews
typealias CodeHash1600183RemoteViews = DefaultRemoteViews
typealias CodeHash1600184RemoteViews = DefaultRemoteViews
typealias CodeHash47758463RemoteViews = DefaultRemoteViews
typealias CodeHash49605504RemoteViews = DefaultRemoteViews
typealias CodeHash49605505RemoteViews = DefaultRemoteViews
typealias CodeHash49605506RemoteViews = DefaultRemoteViews
typealias CodeHash49605507RemoteViews = DefaultRemoteViews
typealias CodeHash49605508RemoteViews = DefaultRemoteViews
typealias CodeHash49605509RemoteViews = DefaultRemoteViews
