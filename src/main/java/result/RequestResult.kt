package result

import request.Request

// The result of a request, holding it
class RequestResult(val request: Request)
